/*
 * Builds a bottom sheet from a layout with camera, album and cancel buttons, all routed to this
 * onClick. Each tap closes the sheet first, then the camera or album choice is reported to the
 * listener given at construction.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmenex.android.R;

/**
 * Bottom sheet asking where a photo comes from: the camera or the album. Each choice closes the
 * sheet and is passed to the listener.
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {

    private PhotoListener photoListener;

    public PhotoDialog(Context context, PhotoListener photoListener) {
        // The BottomDialog style is used here, with the bottomDialog animation on the window
        // below.
        super(context, R.style.BottomDialog);
        this.photoListener = photoListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select_photo, null);
        view.findViewById(R.id.take_photo_button).setOnClickListener(this);
        view.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialog);
        // The layout is set after setContentView so the sheet spans the width and wraps its
        // content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so whatever the listener opens is not
        // covered by the sheet.
        dismiss();
        switch (v.getId()) {
            case R.id.take_photo_button:
                // The listener is called without a null check, so it must be non-null for the
                // camera and album buttons.
                photoListener.takePhoto();
                break;
            case R.id.pick_photo_button:
                photoListener.chosePicture();
                break;
            // The cancel button lands here and only closes the sheet.
            default:
                break;
        }
    }

    public interface PhotoListener {
        void takePhoto();

        void chosePicture();
    }
}
