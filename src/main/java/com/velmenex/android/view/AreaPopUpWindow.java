package com.velmenex.android.view;

import android.view.View;

import com.velmenex.android.db.Area;

/**
 * The area pickers' contract: Area3LSelectionDialog reports the chosen area, with the view that opened
 * the picker, through SelectAreaListener.
 */
public class AreaPopUpWindow {

    public interface SelectAreaListener {
        void selectAreaOk(Area area, View view);
    }
}
