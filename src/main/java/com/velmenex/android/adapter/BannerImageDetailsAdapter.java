/*
 * Feeds a list of SpeLineDetailRP.BannerList entries to the banner library as one image page each.
 * The library calls onCreateHolder to build an ImageView page and onBindView to load that entry's
 * image URL into it with Glide.
 */
package com.velmenex.android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velmenex.android.R;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerImageDetailsAdapter extends BannerAdapter<SpeLineDetailRP.BannerList, BannerImageHolder> {

    public BannerImageDetailsAdapter(List<SpeLineDetailRP.BannerList> mDatas) {
        super(mDatas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast directly, so the banner_image layout's root view must be an
        // ImageView.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, SpeLineDetailRP.BannerList data,
                           int position, int size) {
        // Glide shows the stub drawable while the URL loads and the error drawable if the load
        // fails. Calling into on the same ImageView again replaces its earlier request.
        RequestOptions options = RequestOptions
                .placeholderOf(R.mipmap.pictures_auto_icon_stub)
                .error(R.mipmap.pictures_auto_icon_error);
        Glide.with(holder.itemView)
                .load(data.getImageUrl())
                .apply(options)
                .into(holder.imageView);
    }
}
