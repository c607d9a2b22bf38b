/*
 * Shows one large image in a zoomable PhotoView and closes the host activity when the image is
 * tapped. onCreateView inflates the layout, initData reads an ImageShowInfo from the fragment
 * arguments to get the large image path, and initView loads that path with Glide as a bitmap,
 * center-cropped with rounded corners. The loaded bitmap arrives in the target field, which sets
 * it on the PhotoView and installs the tap listener.
 */
package com.velmenex.android.aboutmine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.velmenex.android.R;
import com.velmenex.android.bean.ImageShowInfo;
import com.velmenex.android.fragment.BaseFragment;

/**
 * 功能：展示拖动图片
 */

public class PicDragFragment extends BaseFragment{

    private View view;
    private PhotoView photoView;
    private ImageShowInfo imageShowInfo;
    private String picPathStr;

    public static final String SHOW_INFO_PIC = "show_info_pic";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pic_drag,container,false);
        // initData must run first: initView loads picPathStr, which stays null until initData sets
        // it.
        initData();
        initView();
        return view;
    }

    @Override
    protected void initView() {
        photoView = (PhotoView) getChildView(view, R.id.img_large_pic);
        // CenterCrop runs before RoundedCorners(4), so the corners are rounded on the already
        // cropped bitmap.
        RequestOptions options = RequestOptions.bitmapTransform(
                new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(4)));
        Glide.with(this).asBitmap().load(picPathStr).apply(options).into(target);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Arguments must hold an ImageShowInfo under SHOW_INFO_PIC; a missing bundle or entry ends
        // in a NullPointerException here or on the next line.
        imageShowInfo = bundle.getParcelable(SHOW_INFO_PIC);
        picPathStr = imageShowInfo.getLargeImgPath();
    }

    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            putIntoImageView(resource);
        }
    };


    private void putIntoImageView(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        photoView.setImageDrawable(bitmapDrawable);
        // The tap listener is set only once a bitmap is shown. On API 21 and later
        // finishAfterTransition lets any exit transition play; older versions simply finish.
        photoView.setOnViewTapListener((view, x, y) -> {
            if (Build.VERSION.SDK_INT >= 21) {
                getActivity().finishAfterTransition();
            } else {
                getActivity().finish();
            }
        });
    }
}
