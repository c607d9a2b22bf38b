/*
 * Recomputes the price label from the coin count after each edit of the field.
 */
package com.velmenex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmenex.android.util.NumberChecker;

/** The coins typed show what they cost, ten coins a yuan. */
class PurchaseTextWatcher implements TextWatcher {
    private final PurchaseWuliubiActivity act;

    PurchaseTextWatcher(PurchaseWuliubiActivity act) {
        this.act = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String num = s.toString().trim();
        // Only input that NumberChecker.isPositiveInteger accepts and that has under ten digits is
        // priced, which keeps Integer.parseInt within int range; any other input clears the label.
        // For example, "25" gives 25 / 10.0 = 2.5元.
        act.payNumView.setText(NumberChecker.isPositiveInteger(num) && num.length() < 10 ? Integer.parseInt(num) / 10.0 + "元" : "");
    }
}
