/*
 * Presenter for the identify view; the constructor keeps the context and view, and no other
 * behaviour is defined.
 */
package com.velmenex.android.aboutmine.persenter;

import android.content.Context;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutmine.IView.IIdentifyView;

public class IdentifyPresenter extends WTBasePresenter<IIdentifyView> {
    private Context mContext;
    private IIdentifyView iIdentifyView;

    public IdentifyPresenter(Context mContext, IIdentifyView iIdentifyView) {
        this.mContext = mContext;
        this.iIdentifyView = iIdentifyView;
    }

}
