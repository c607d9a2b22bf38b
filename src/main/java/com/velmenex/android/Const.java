package com.velmenex.android;

import android.os.Environment;

import java.io.File;

/**
 * Fixed values shared by the screens.
 */
public class Const {

    /**
     * Where pictures saved from pages go: the public Pictures folder, so they show in the gallery.
     */
    public static final String PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "wtchezhu" + File.separator;
}
