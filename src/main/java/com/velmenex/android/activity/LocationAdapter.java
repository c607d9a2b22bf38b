/*
 * Feeds ToolWeatherActivity's city picker through GridCellAdapter's cells, name and pick hooks,
 * all of which read the screen's fields. At level 1, pick swaps currentList to the province's
 * cities and redraws the grid. At level 2, it stores the city as weatherInfo, closes the picker,
 * shows the progress dialog and posts a message to the screen's handler. That message carries the
 * dialog and the trimmed city name.
 */
package com.velmenex.android.activity;

import android.os.Message;
import android.view.View;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ToolWeatherActivity's city picker: a province (pickLevel 1) leads on to its cities; a city (2) becomes the
 * weather's city, the picker closes and the city's weather is asked for (1502).
 */
class LocationAdapter extends GridCellAdapter {

    private final ToolWeatherActivity screen;

    LocationAdapter(ToolWeatherActivity context, ToolWeatherActivity screen) {
        super(context, true);
        this.screen = screen;
    }

    @Override
    List cells() {
        return screen.currentList;
    }

    @Override
    String name(Object cell) {
        return screen.pickLevel == 1 ? ((AreaInfo) cell).getProvince() : ((AreaInfo) cell).getCity();
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        if (screen.pickLevel == 1) {
            screen.cityList = screen.cityRepository.getCities(area.getProvince());
            screen.currentList = screen.cityList;
            // The level changes before notifyDataSetChanged, so the redrawn cells are named by
            // city rather than province.
            screen.pickLevel = 2;
            screen.locateTitle.setText(R.string.select_shi_tishi);
            screen.remindLayout.setVisibility(View.VISIBLE);
            screen.provinceText.setText(area.getProvince());
            screen.locateGrid.setNumColumns(3);
            notifyDataSetChanged();
            return;
        }
        screen.weatherInfo = area;
        screen.locateDialog.dismiss();
        screen.progressDialog.show();
        screen.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map<String, Object> map = new HashMap<String, Object>();
        // The progress dialog travels in the message map, so the code handling the message
        // receives the same dialog that is now showing.
        map.put("progressDialog", screen.progressDialog);
        map.put("city", ToolWeatherActivity.trimCityName(area.getCity()));
        Message message = Message.obtain();
        message.what = 1502;
        message.obj = map;
        screen.handler.sendMessage(message);
    }
}
