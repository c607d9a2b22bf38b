package com.velmenex.android.activity;

/** SelectHuo's picker: the options of the button tapped (the screen's currentOptions), its value highlighted. */
class HuoOptionAdapter extends OldOptions {
    HuoOptionAdapter(SelectHuoActivity activity, String[] options, SelectHuoActivity screen) {
        super(activity, options, () -> screen.currentOptions, () -> screen.currentValue);
    }
}
