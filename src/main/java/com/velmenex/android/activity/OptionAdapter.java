package com.velmenex.android.activity;

/** FabuCheyuan's picker: the user's plates or the message phrases (the screen's currentOptions). */
class OptionAdapter extends OldOptions {
    OptionAdapter(FabuCheyuanActivity activity, String[] options, FabuCheyuanActivity screen) {
        super(activity, options, () -> screen.currentOptions, () -> screen.selectedText);
    }
}
