// Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: opens the system picker for pictures
// (several allowed), copies each chosen picture into the app's cache folder and reports the copies' paths.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    /** The request code of the picker. */
    public static final int PICK_MULTIPLE = 0x3c01;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system content picker is opened here, unlike TakePhoto, which shows its own album
        // screen for multiple picks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        if (activity != null) {
            activity.startActivityForResult(intent, PICK_MULTIPLE);
        } else {
            fragment.startActivityForResult(intent, PICK_MULTIPLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("takePhotoLimit", limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker cannot cap how many pictures are chosen, so picks beyond limit are
        // dropped here without notice, keeping the first ones. For example, with limit 3 and five
        // picks, only the first three are copied. TakePhoto's own album screen instead stops the
        // user at limit.
        if (limit > 0 && uris.size() > limit) {
            uris = new ArrayList<>(uris.subList(0, limit));
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                images.add(TImage.of(copy(uri)));
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(images), "图片读取失败");
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    private String copy(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context().getCacheDir(), "takephoto");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }
}
