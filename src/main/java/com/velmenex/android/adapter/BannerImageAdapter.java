/*
 * Feeds banner slides: each BannerNewBean becomes an image page, and Glide loads its picture from
 * the bean's image URL.
 */
package com.velmenex.android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmenex.android.R;
import com.velmenex.android.bean.BannerNewBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.util.BannerUtils;

import java.util.List;

//绑定Adapter时，必须继承BannerAdapter,并且指定的泛型必须为BannerImageHolder或者它的子类
public class BannerImageAdapter extends BannerAdapter<BannerNewBean, BannerImageHolder> {

    public BannerImageAdapter(List<BannerNewBean> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root view of banner_image must be an ImageView, because it is cast directly and
        // handed to BannerImageHolder.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerNewBean data, int position, int size) {
        // Glide is tied to the holder's view, so the request follows that view's lifecycle;
        // position and size are not used.
        Glide.with(holder.itemView)
                .load(data.getImageUrl())
                .into(holder.imageView);
    }
}
