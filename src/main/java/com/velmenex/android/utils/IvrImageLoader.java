package com.velmenex.android.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.liyi.viewer.ImageLoader;

/**
 * Puts the photo viewer's pictures in with Glide.
 */
public class IvrImageLoader implements ImageLoader {

    @Override
    public void displayImage(int position, Object src, ImageView imageView) {
        Glide.with(imageView.getContext()).load(src).into(imageView);
    }
}
