package com.velmenex.android.activity;

/** FabuCheyuan's picker: the user's plates or the message phrases (the screen's currentOptions). */
class OptionAdapter extends OldOptions {
    private final FabuCheyuanActivity screen;

    OptionAdapter(FabuCheyuanActivity activity, String[] options, FabuCheyuanActivity screen) {
        super(activity, options);
        this.screen = screen;
    }

    @Override
    String[] options() {
        return either(screen.currentOptions, super.options());
    }

    @Override
    String chosen() {
        return screen.selectedText;
    }
}
