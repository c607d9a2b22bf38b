/*
 * Renders selectable area chips. Each row shows the bean's name, and its text color and background
 * drawable follow the selected flag. tv_content is registered as a child click target, so taps
 * reach the adapter's item-child click listener.
 */
package com.velmenex.android.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmenex.android.R
import com.velmenex.android.bean.SelectAreaBean

class SelectAreaAdapter(layoutResId: Int, data: List<SelectAreaBean>) :
    BaseQuickAdapter<SelectAreaBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: SelectAreaBean?) {
        item?.apply {
            var tvContent = helper.getView<TextView>(R.id.tv_content)
            tvContent.text = name
            // Both branches set color and background, because a recycled view would otherwise keep
            // the styling of the row it showed before.
            if (selected) {
                tvContent.setTextColor(Color.parseColor("#ffffff"))
                tvContent.setBackgroundResource(R.drawable.shape_blue_button)
            } else {
                tvContent.setTextColor(Color.parseColor("#333848"))
                tvContent.setBackgroundResource(R.drawable.shape_gray_button)
            }
        }
        // This sits outside apply, so the click target is registered even when item is null.
        helper.addOnClickListener(R.id.tv_content)
    }
}
