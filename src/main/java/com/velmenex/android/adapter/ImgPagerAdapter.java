/*
 * Pages through images for an ImgDialog, showing each in a PhotoView. A tap on or outside the
 * photo dismisses the dialog. Each page built reports its 1-based index to the getPosition
 * callback. Every page view is added to the container directly, and that same view is the key
 * object that isViewFromObject and destroyItem work with.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.velmenex.android.R;
import com.velmenex.android.view.ImgDialog;

import java.util.List;

/**
 The type Img pager adapter.
 */
public class ImgPagerAdapter extends PagerAdapter{

    /**
     * Each entry is handed straight to Glide's load, so it can be any source Glide accepts.
     */
    List<Object> imgList;
    Context context;
    ImgDialog dialog;
    public ImgPagerAdapter(Context context, List<Object> imgList, ImgDialog imgDialog) {
        this.imgList=imgList;
        this.context=context;
        this.dialog=imgDialog;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container just before it is
        // returned.
        View imgView=View.inflate(context, R.layout.item_img,null);
        PhotoView photoView=imgView.findViewById(R.id.photo_view);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                dialog.dismiss();
            }
        });
        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                dialog.dismiss();
            }
        });

        // Reports position + 1, so page 0 reports 1. The call has no null check, so setGetPosition
        // must be called before any page is built.
        getPosition.getIndex(position+1);
        Glide.with(context).load(imgList.get(position)).into(photoView);
        container.addView(imgView);
        return imgView;
    }


    /**
     * 判断是否由对象生成界面
     * <p>
     * 是则返回true
     * 否则返回false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来 就是position
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface getPosition{
        void getIndex(int index);
    }
    private getPosition getPosition;

    public void setGetPosition(ImgPagerAdapter.getPosition getPosition) {
        this.getPosition = getPosition;
    }
}
