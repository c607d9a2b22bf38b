package com.velmenex.android.activity;

import com.velmenex.android.model.CatalogItem;

/**
 * The order form's option list (category 1, packing 3, conveyance mode 5, conveyance tool 6, as pickerMode says):
 * the pick is written into the form's code and text; a new mode clears the tool picked for the old one.
 */
class OptionListAdapter extends PickAdapter {
    private final AddBxOrderActivity form;

    OptionListAdapter(AddBxOrderActivity act, String[] names, AddBxOrderActivity form) {
        super(act);
        this.form = form;
    }

    @Override
    String[] names() {
        return form.currentOptions;
    }

    @Override
    void pick(int position) {
        java.util.List list = form.pickerMode == 1 ? form.categories : form.pickerMode == 3 ? form.packTypes
                : form.pickerMode == 5 ? form.conveyanceOptions1 : form.conveyanceOptions2;
        if (position >= list.size()) {
            return;
        }
        CatalogItem item = (CatalogItem) list.get(position);
        if (form.pickerMode == 1) {
            form.categoryId = item.getCode();
            form.categoryText.setText(item.getName());
        } else if (form.pickerMode == 3) {
            form.packTypeId = item.getCode();
            form.packTypeText.setText(item.getName());
        } else if (form.pickerMode == 5) {
            form.conveyanceCode1 = form.conveyanceId1 = item.getCode();
            form.selectConveyanceOneButton.setText(item.getName());
            form.conveyanceCode2 = "";
            form.selectConveyanceTwoButton.setText(com.velmenex.android.R.string.bx_select_tool);
        } else {
            form.conveyanceCode2 = form.conveyanceId2 = item.getCode();
            form.selectConveyanceTwoButton.setText(item.getName());
        }
        form.selectDialog.dismiss();
    }
}
