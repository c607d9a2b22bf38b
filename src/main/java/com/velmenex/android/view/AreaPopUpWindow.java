package com.velmenex.android.view;

import android.content.Context;
import android.view.View;

import com.velmenex.android.db.Area;

/**
 * The area picker under its older name: it is Area3LSelectionDialog, which reports the chosen area, with the
 * view that opened the picker, through SelectAreaListener.
 */
public class AreaPopUpWindow extends Area3LSelectionDialog {

    public AreaPopUpWindow(Context context, View view) {
        super(context, view);
    }

    public AreaPopUpWindow(Context context, View view, boolean canSelectNational) {
        super(context, view, canSelectNational);
    }

    public interface SelectAreaListener {
        void selectAreaOk(Area area, View view);
    }
}
