// Stand-in for the AndroidX data binding adapters (androidx.databinding.adapters.TextViewBindingAdapter),
// which no registry serves: gives a TextView the bound text, leaving it untouched when it already shows
// the same text (null counts as empty), so cursor and text listeners are not disturbed needlessly.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        boolean same = text == null ? shown.length() == 0
                : text instanceof Spanned ? text.equals(shown) : TextUtils.equals(text, shown);
        if (!same) {
            view.setText(text);
        }
    }
}
