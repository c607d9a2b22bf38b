package com.velmenex.android;

import android.os.Bundle;

/**
 * Base of the screens that have a presenter (MVP). The presenter from createPresenter is made
 * once in onCreate and kept in mPresenter; everything else comes from BaseActivity. Like
 * BaseActivity, onCreate does not set the content view: each screen does.
 *
 * @param <V> the view interface the screen implements
 * @param <P> the presenter type
 */
public abstract class WTBaseActivity<V, P> extends BaseActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }
}
