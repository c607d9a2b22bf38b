package com.velmenex.android.activity;

/** SelectHuo's picker: the options of the button tapped (the screen's currentOptions), its value highlighted. */
class HuoOptionAdapter extends OldOptions {
    private final SelectHuoActivity screen;

    HuoOptionAdapter(SelectHuoActivity activity, String[] options, SelectHuoActivity screen) {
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
