/*
 * Shows company images in a draggable grid built on BaseItemDraggableAdapter. convert sizes each
 * cell to a square imageSize pixels wide, loads its URL with Glide, and shows or hides the name
 * and delete icon according to flags. The size, name and delete setters change those flags and
 * redraw every item. Taps on the delete icon and the image are registered as child clicks for the
 * base adapter's child-click callback.
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.CompanyAllImagesBean;

import java.util.List;

public class CompanyImageNewDragAdapter extends BaseItemDraggableAdapter<CompanyAllImagesBean.DataBean.DisplayImgsBean, BaseViewHolder> {

    /**
     * The side length in pixels for each image cell, also used as the name's maximum width.
     */
    private int imageSize = 200;
    private boolean isShowImgName = true;
    private boolean enableDelete = false;

    public CompanyImageNewDragAdapter(int layoutResId, List<CompanyAllImagesBean.DataBean.DisplayImgsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyAllImagesBean.DataBean.DisplayImgsBean item) {

        // A null item returns early and leaves the recycled views as they were.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_image_name, item.getImgName());
        // The add icon is hidden for every item here. The delete icon is set again below from
        // enableDelete.
        helper.getView(R.id.img_add).setVisibility(View.GONE);
        helper.getView(R.id.img_delete).setVisibility(View.GONE);

        ImageView img_compant = helper.getView(R.id.img_compant);

        ViewGroup.LayoutParams compantLayoutParams = img_compant.getLayoutParams();
        compantLayoutParams.height = imageSize;
        compantLayoutParams.width = imageSize;
        img_compant.setLayoutParams(compantLayoutParams);
        img_compant.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loaded URL is kept in the view's tag, so rebinding the same URL skips the Glide
        // request. A null URL throws at equals.
        if(!item.getImgUrl().equals(img_compant.getTag())){
        img_compant.setTag(null);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_image_show_placeholder)
                .placeholder(R.drawable.icon_image_show_placeholder);
        Glide.with(mContext).load(item.getImgUrl()).apply(options).into(img_compant);
        img_compant.setTag(item.getImgUrl());
    }
        helper.addOnClickListener(R.id.img_delete);
        helper.addOnClickListener(R.id.img_compant);

        TextView tvImageName = (TextView) helper.getView(R.id.tv_image_name);
        // Limiting the name to the image width makes a long name end in an ellipsis under the
        // image.
        tvImageName.setMaxWidth(imageSize);
        tvImageName.setSingleLine(true);//强制文字为单行显示
        tvImageName.setEllipsize(TextUtils.TruncateAt.END);//当文字显示不下时在尾部显示省略号

        if (isShowImgName) {
            ((TextView) helper.getView(R.id.tv_image_name)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.tv_image_name)).setVisibility(View.GONE);
        }

        if (enableDelete) {
            ((ImageView) helper.getView(R.id.img_delete)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.img_delete)).setVisibility(View.GONE);
        }
    }


    public void setImageSize(int imgSize) {

        // Returning when the size is unchanged avoids redrawing every item for nothing.
        if (imgSize == imageSize) {
            return;
        }
        imageSize = imgSize;
        notifyDataSetChanged();
    }

    public void setShowImgName(boolean isShow) {
        this.isShowImgName = isShow;
        notifyDataSetChanged();
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        notifyDataSetChanged();
    }

    public int getImageSize() {
        return imageSize;
    }

    private boolean enableAdd = false;

    public void setEnableAdd(boolean enableAdd) {
        this.enableAdd = enableAdd;
    }
}
