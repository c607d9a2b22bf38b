/*
 * Presenter for the identify-card view that only stores the context and view it is given and makes
 * no calls on either.
 */
package com.velmenex.android.aboutmine.persenter;

import android.content.Context;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutmine.IView.IIdentifyCardView;

public class IdentifyCardPresenter extends WTBasePresenter<IIdentifyCardView> {
    private Context mContext;
    private IIdentifyCardView iIdentifyCardView;

    public IdentifyCardPresenter(Context context, IIdentifyCardView iIdentifyCardView) {
        this.mContext = context;
        this.iIdentifyCardView = iIdentifyCardView;
    }

}
