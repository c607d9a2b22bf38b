/*
 * Shows the activity_website layout and routes its buttons. Back and finish-all go straight to
 * WTActivityManager. The car button goes through a WebSitePresenter, which builds the Intent and
 * hands it back through jumpToActivity to be started here.
 */
package com.velmenex.android.aboutwebsite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmenex.android.R;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutwebsite.presenter.WebSitePresenter;
import com.velmenex.android.aboutwebsite.view.WebSiteModule;

public class WebSiteActivity extends WTBaseActivity implements WebSiteModule {

    private WebSitePresenter webSitePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        // The activity passes itself twice: as the Context used to build Intents and as the
        // WebSiteModule the presenter calls back. The presenter must exist before any car click
        // reaches clickCar.
        webSitePresenter = new WebSitePresenter(this, this);
    }

    @Override
    public void webSiteClickBack(View clickView) {
        WTActivityManager.INSTANCE.popOneActivity(this);
    }

    @Override
    public void webSiteClickToLine(View clickView) {

    }

    @Override
    public void webSiteClickToCar(View clickView) {
        webSitePresenter.clickCar();
    }

    @Override
    public void webSiteClickToGood(View clickView) {

    }

    @Override
    public void webSiteFinishAll(View clickView) {
        WTActivityManager.INSTANCE.finishAllActivity();
    }

    @Override
    protected WTBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void jumpToActivity(Intent intent, Bundle bundle) {
        // A null bundle is allowed and adds no extras, which is what clickCar passes.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_website;
    }
}
