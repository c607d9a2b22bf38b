/*
 * Banner adapter that shows each Int in its list as a full-size, stretched image loaded with
 * Glide. The list is copied into a new mutable list before it is handed to the base adapter.
 */
package com.velmenex.android.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class BannerLoadingAdapter(
    private var context: Context,
    listData: ArrayList<Int>
) : BannerAdapter<Int, BannerLoadingAdapter.BannerViewHolder>(listData.toMutableList()) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY//拉伸显示
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: Int?,
        position: Int,
        size: Int
    ) {
        // A null holder skips loading. Glide treats the Int as a resource id.
        holder?.imageView?.let { Glide.with(context).load(data).into(it) }
    }

    inner class BannerViewHolder(imageView: ImageView) :
        RecyclerView.ViewHolder(imageView) {
        /**
         * Kept as a typed field so onBindView can load into it without casting itemView.
         */
        var imageView: ImageView = imageView
    }
}
