package io.dcloud.uniplugin.callback;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only typed text made of the characters the pattern allows (a regular expression
 * such as "[a-z0-9]+"); other text is dropped.
 */
public class LimitInputFilter implements InputFilter {
    private final String regex;

    public LimitInputFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence typed = source.subSequence(start, end);
        if (typed.length() == 0 || typed.toString().matches(regex)) {
            return null;
        }
        return "";
    }
}
