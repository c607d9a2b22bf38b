package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A button of an older screen's guide or prompt dialog: it closes the dialog (given, or the screen's field of
 * that name), may remember in the screen's "FirstConfig" settings (and its flag of the same meaning) that the
 * guide was seen, may then tap one of the screen's own views, open another older screen or close the screen.
 */
class OldClick implements View.OnClickListener {
    final Activity screen;
    Dialog dialog;
    String dialogField;
    /** FirstConfig key set true, and the screen's boolean field set with it. */
    String seenKey, seenField;
    int thenTap;
    String thenOpen;
    boolean thenFinish;

    OldClick(Activity screen, String dialogField) {
        this.screen = screen;
        this.dialogField = dialogField;
    }

    OldClick(Activity screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    static Field field(Object screen, String name) throws NoSuchFieldException {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Override
    public void onClick(View v) {
        try {
            Dialog d = dialog != null ? dialog : (Dialog) field(screen, dialogField).get(screen);
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
            if (seenKey != null) {
                screen.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).edit().putBoolean(seenKey, true).commit();
                field(screen, seenField).setBoolean(screen, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (thenTap != 0 && screen.findViewById(thenTap) != null) {
            screen.findViewById(thenTap).performClick();
        }
        if (thenOpen != null) {
            screen.startActivity(new android.content.Intent().setClassName(screen, "com.velmenex.android.activity." + thenOpen));
        }
        if (thenFinish) {
            screen.finish();
        }
    }
}
