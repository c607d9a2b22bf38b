/*
 * Shared base for the screens in this package: it registers as View.OnClickListener with an empty
 * onClick for subclasses to override and returns 0 from initContentID.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;

import com.velmenex.android.BaseActivity;

public abstract class BaseMeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }
}
