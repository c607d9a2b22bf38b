package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * A button of a first-visit guide: the guide closes, the screen's preference says it was seen, and the screen's
 * view the guide points at, if any, is tapped for the user.
 */
class GuideClickListener implements View.OnClickListener {

    private final Dialog guide;
    private final SharedPreferences.Editor prefs;
    private final String seenKey;
    private final View target;

    GuideClickListener(Dialog guide, SharedPreferences.Editor prefs, String seenKey, View target) {
        this.guide = guide;
        this.prefs = prefs;
        this.seenKey = seenKey;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        guide.dismiss();
        prefs.putBoolean(seenKey, true).commit();
        if (target != null) {
            target.performClick();
        }
    }
}
