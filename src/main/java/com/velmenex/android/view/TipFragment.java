package com.velmenex.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velmenex.android.R;

/**
 * The fragment_one_hand tip as a fragment laid over a screen (TipDialog shows it as a dialog). The
 * close image only forwards to the listener; the host hides the fragment.
 */
public class TipFragment extends Fragment {

    private ImageClickListener imageClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_hand, container, false);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
            }
        });
        return view;
    }

    public interface ImageClickListener {
        void onImageClick();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
