package com.velmenex.android.activity;

/** SelectChe's picker: the options of the button tapped (the screen's currentOptions), its value highlighted. */
class CheOptionAdapter extends OldOptions {
    private final SelectCheActivity screen;

    CheOptionAdapter(SelectCheActivity activity, String[] options, SelectCheActivity screen) {
        super(activity, options);
        this.screen = screen;
    }

    @Override
    String[] options() {
        return either(screen.currentOptions, super.options());
    }

    @Override
    String chosen() {
        return screen.currentValue;
    }
}
