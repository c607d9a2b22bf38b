/*
 * Contract the website screen implements: click handlers for its buttons, plus jumpToActivity, the
 * one call WebSitePresenter makes back to start another screen with optional extras.
 */
package com.velmenex.android.aboutwebsite.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface WebSiteModule {

    void webSiteClickBack(View clickView);
    void webSiteClickToLine(View clickView);
    void webSiteClickToCar(View clickView);
    void webSiteClickToGood(View clickView);
    void webSiteFinishAll(View clickView);

    void jumpToActivity(Intent intent, Bundle bundle);
}
