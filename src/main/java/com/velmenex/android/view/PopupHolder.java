package com.velmenex.android.view;

import android.view.View;

/**
 * The map search screen's result popup, shared with the overlay that shows its nearby results
 * (view.RouteOverlay.searchNearby); the screen sets it on create and clears it on destroy.
 */
public final class PopupHolder {
    public static View popWindow;

    private PopupHolder() {
    }
}
