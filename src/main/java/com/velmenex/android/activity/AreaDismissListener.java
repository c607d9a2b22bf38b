package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** An older screen's area dialog closed (picked, back or outside): its area buttons may open it again. */
class AreaDismissListener implements DialogInterface.OnDismissListener {
    /** The flags the screens keep while their area dialog is open. */
    private static final String[] BUSY = {"isSelecting", "busy", "loading", "isDialogShowing", "areaPickerBusy"};
    private final Activity screen;

    AreaDismissListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (String name : BUSY) {
            try {
                OldClick.field(screen, name).setBoolean(screen, false);
                return;
            } catch (ReflectiveOperationException e) {
                // not this screen's name for it
            }
        }
    }
}
