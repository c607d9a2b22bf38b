package com.velmenex.android.activity;

import android.widget.Button;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaItem;

import java.util.List;

/**
 * The order form's area grid (from province 7, from city 8, to province 9, to city 10, as pickerMode says): the pick
 * is written into the form's code, id and button; a new province clears the city picked for the old one.
 */
class BxOrderAreaGridAdapter extends PickAdapter {
    private final AddBxOrderActivity form;

    BxOrderAreaGridAdapter(AddBxOrderActivity act, AddBxOrderActivity form) {
        super(act);
        this.form = form;
        // provinces and cities are picked by buttons of their own: the grid has no level to go back up to
        form.areaDialog.findViewById(R.id.btn_dialog_back).setVisibility(android.view.View.GONE);
    }

    @Override
    String[] names() {
        return form.currentAreaOptions;
    }

    @Override
    void pick(int position) {
        int mode = form.pickerMode;
        List list = mode == 7 ? form.fromProvinceList : mode == 8 ? form.fromCityList : mode == 9 ? form.toProvinceList : form.toCityList;
        if (position >= list.size()) {
            return;
        }
        AreaItem item = (AreaItem) list.get(position);
        String code = item.getCode();
        Button button = mode == 7 ? form.selectFromProvinceButton : mode == 8 ? form.selectFromCityButton
                : mode == 9 ? form.selectToProvinceButton : form.selectToCityButton;
        button.setText(item.getName());
        if (mode == 7) {
            form.fromProvinceCode = form.fromPointId1 = code;
            form.fromCityCode = "";
            form.selectFromCityButton.setText(R.string.bx_select_city);
        } else if (mode == 8) {
            form.fromCityCode = form.fromPointId2 = code;
        } else if (mode == 9) {
            form.toProvinceCode = form.toPointId1 = code;
            form.toCityCode = "";
            form.selectToCityButton.setText(R.string.bx_select_city);
        } else {
            form.toCityCode = form.toPointId2 = code;
        }
        form.areaDialog.dismiss();
    }
}
