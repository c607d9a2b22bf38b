package com.velmenex.android.baidumap.presenter;

import com.velmenex.android.WTBasePresenter;

/**
 * Presenter of the demo map (MapMarkActivity). The screen places its markers itself from the
 * location fix, so starting leaves nothing for the presenter to load.
 */
public class MapMarkPresenter extends WTBasePresenter<Object> {

    public void start() {
    }
}
