/*
 * Caps the field's text at maxLength characters after each edit, cutting the excess and toasting
 * message, and otherwise writes "length/maxLength" into countView when there is one.
 */
package io.dcloud.uniplugin.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.android.utils.ToastUtils;

/**
 * Keeps the text of the field at most maxLength characters: longer text is cut and the message
 * shown. countView, when given, shows "length/maxLength".
 */
public class LimitInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final TextView countView;
    private final int maxLength;
    private final String message;

    public LimitInputTextWatcher(EditText editText, TextView countView, int maxLength, String message) {
        this.editText = editText;
        this.countView = countView;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example with maxLength 6: text grown to 8 characters keeps its first 6, the cursor goes
        // to their end (setText alone would put it at the start), the message is toasted, and the
        // return skips the count.
        if (s.length() > maxLength) {
            editText.setText(s.subSequence(0, maxLength));
            editText.setSelection(maxLength);
            ToastUtils.showToast(message);
            return;
        }
        if (countView != null) {
            countView.setText(s.length() + "/" + maxLength);
        }
    }
}
