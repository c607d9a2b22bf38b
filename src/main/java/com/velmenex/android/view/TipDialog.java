/*
 * Builds an AlertDialog whose content is an inflated layout with a close image, and forwards taps
 * on that image to an ImageClickListener. The view is inflated and attached in the constructor, so
 * it is in place before show().
 */
package com.velmenex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.velmenex.android.R;

public class TipDialog extends AlertDialog {

    private View view;
    private ImageView imgClose;
    private ImageClickListener imageClickListener;

    public TipDialog(Context context) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.fragment_one_hand, null);
        imgClose = (ImageView) view.findViewById(R.id.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not dismiss the dialog. The listener set through
                // setImageClickListener handles it and must be set before the image is tapped.
                imageClickListener.onImageClick();
            }
        });

        setView(view);
    }

    public interface ImageClickListener {
        void onImageClick();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
