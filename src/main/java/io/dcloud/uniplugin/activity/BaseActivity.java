package io.dcloud.uniplugin.activity;

import android.view.View;

/**
 * Base of the video pages: the app's BaseActivity (status bar, progress dialog), with clicks of the
 * layouts' views (android:onClick="onClick") going to onClick, which each page overrides.
 */
public class BaseActivity extends com.velmenex.android.BaseActivity implements View.OnClickListener {

    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }
}
