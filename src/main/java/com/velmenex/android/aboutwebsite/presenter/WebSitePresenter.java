/*
 * Turns view actions into navigation: clickCar builds an explicit Intent for
 * CarSourceManageActivity from the stored Context and asks the stored WebSiteModule to start it
 * with no extras.
 */
package com.velmenex.android.aboutwebsite.presenter;

import android.content.Context;
import android.content.Intent;

import com.velmenex.android.aboutcar.CarSourceManageActivity;
import com.velmenex.android.aboutwebsite.view.WebSiteModule;

public class WebSitePresenter {

    private Context context;
    private WebSiteModule WebSiteModule;

    public WebSitePresenter(Context context, WebSiteModule WebSiteModule) {
        this.context = context;
        this.WebSiteModule = WebSiteModule;
    }

    public void clickCar() {
        Intent intent = new Intent();
        intent.setClass(context, CarSourceManageActivity.class);
        // Starting the screen is left to the view, which owns startActivity.
        WebSiteModule.jumpToActivity(intent, null);
    }

    public void clickLine() {

    }
}
