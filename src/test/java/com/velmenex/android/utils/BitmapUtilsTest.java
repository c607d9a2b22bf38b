/*
 * Checks that saveBitmap returns null when its file cannot be written.
 */
package com.velmenex.android.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Saving a picture to the storage's wtImg folder.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void aPictureThatCannotBeWrittenGivesNoPath() {
        File taken = new File(new File(Environment.getExternalStorageDirectory(), "wtImg"), "photo.jpg");
        // mkdirs creates wtImg and a directory named photo.jpg, so the picture's target path is
        // already taken by a directory.
        assertTrue(taken.mkdirs());

        assertNull(BitmapUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "photo.jpg"));
    }
}
