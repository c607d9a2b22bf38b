package com.velmenex.android.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A full-screen filter panel shown under its anchor. A MATCH_PARENT popup shown as a drop-down would
 * cover the anchor too, so showAsDropDown sizes it to the room left below the anchor.
 */
public class SFPopupWindow extends PopupWindow {

    public SFPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int below = visible.bottom - (location[1] + anchor.getHeight());
        if (below > 0) {
            setHeight(below);
        }
        super.showAsDropDown(anchor);
    }
}
