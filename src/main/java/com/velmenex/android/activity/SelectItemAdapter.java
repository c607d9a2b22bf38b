package com.velmenex.android.activity;

/** FabuHuoyuan's picker: the list of the button tapped (names, transport modes, units, phrases). */
class SelectItemAdapter extends OldOptions {
    SelectItemAdapter(FabuHuoyuanActivity activity, String[] options, FabuHuoyuanActivity screen) {
        super(activity, options, () -> screen.currentItems, () -> screen.currentSelection);
    }
}
