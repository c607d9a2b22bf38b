package com.velmenex.android.activity;

/** SelectChe's picker: the options of the button tapped (the screen's currentOptions), its value highlighted. */
class CheOptionAdapter extends OldOptions {
    CheOptionAdapter(SelectCheActivity activity, String[] options, SelectCheActivity screen) {
        super(activity, options, () -> screen.currentOptions, () -> screen.currentValue);
    }
}
