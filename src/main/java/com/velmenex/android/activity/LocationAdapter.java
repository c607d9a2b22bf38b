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

    private final ToolWeatherActivity a;

    LocationAdapter(ToolWeatherActivity context, ToolWeatherActivity screen) {
        super(context, true);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.currentList;
    }

    @Override
    String name(Object cell) {
        return a.pickLevel == 1 ? ((AreaInfo) cell).getProvince() : ((AreaInfo) cell).getCity();
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        if (a.pickLevel == 1) {
            a.cityList = a.cityRepository.getCities(area.getProvince());
            a.currentList = a.cityList;
            a.pickLevel = 2;
            a.locateTitle.setText(R.string.select_shi_tishi);
            a.remindLayout.setVisibility(View.VISIBLE);
            a.provinceText.setText(area.getProvince());
            a.locateGrid.setNumColumns(3);
            notifyDataSetChanged();
            return;
        }
        a.weatherInfo = area;
        a.locateDialog.dismiss();
        a.progressDialog.show();
        a.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("progressDialog", a.progressDialog);
        map.put("city", ToolWeatherActivity.trimCityName(area.getCity()));
        Message message = Message.obtain();
        message.what = 1502;
        message.obj = map;
        a.handler.sendMessage(message);
    }
}
