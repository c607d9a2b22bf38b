/*
 * Shows UpdatePhoto thumbnails through BaseQuickAdapter, each forced to a square of imageSize
 * pixels. An item with a drawable is drawn from it with the delete button hidden. Otherwise, an
 * item with a path is loaded from that path with the delete button shown. Taps on the image and on
 * the delete button go out through BaseQuickAdapter's child-click callbacks.
 */
package com.velmenex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.UpdatePhoto;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<UpdatePhoto, BaseViewHolder> {
    /**
     * Side length in pixels, applied to both the width and the height of every thumbnail.
     */
    private int imageSize = 200;

    public ImageSelectAdapter(int layoutResId, @Nullable List<UpdatePhoto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpdatePhoto items) {
        // The drawable wins when both it and a path are set.
        if (items.getImgDrawble() != null) {
            ImageView imageView = helper.getView(R.id.img_compant);
            Glide.with(mContext)
                    .asDrawable()
                    .load(items.getImgDrawble())
                    .into(imageView);
            helper.getView(R.id.img_delete).setVisibility(View.GONE);
        } else {
            if (items.getPath() != null) {

                helper.getView(R.id.img_delete).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(items.getPath()).into((ImageView) helper.getView(R.id.img_compant));
            }
        }

        helper.addOnClickListener(R.id.img_compant);
        helper.addOnClickListener(R.id.img_delete);
        ImageView imgCompant = helper.getView(R.id.img_compant);
        ViewGroup.LayoutParams layoutParams = imgCompant.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        imgCompant.setLayoutParams(layoutParams);

    }

    public void setImageSize(int imgSize) {
        // Skips the full redraw when the size is unchanged.
        if (imgSize == imageSize) {
            return;
        }
        this.imageSize = imgSize;
        notifyDataSetChanged();
    }
}
