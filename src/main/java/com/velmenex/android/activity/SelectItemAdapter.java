package com.velmenex.android.activity;

/** FabuHuoyuan's picker: the list of the button tapped (names, transport modes, units, phrases). */
class SelectItemAdapter extends OldOptions {
    private final FabuHuoyuanActivity screen;

    SelectItemAdapter(FabuHuoyuanActivity activity, String[] items, FabuHuoyuanActivity screen) {
        super(activity, items);
        this.screen = screen;
    }

    @Override
    String[] options() {
        return either(screen.currentItems, super.options());
    }

    @Override
    String chosen() {
        return screen.currentSelection;
    }
}
