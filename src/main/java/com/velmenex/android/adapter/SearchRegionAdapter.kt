/*
 * Binds search-result rows in a BaseQuickAdapter list. Each row shows an item's regionDetail with
 * every literal occurrence of its heightString colored. It also registers ll_parent as a child
 * click target, so taps reach the adapter's item-child click listener.
 */
package com.velmenex.android.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmenex.android.R
import com.velmenex.android.bean.SearchRegionBean
import java.util.regex.Pattern

class SearchRegionAdapter(layoutResId: Int, data: List<SearchRegionBean>) :
    BaseQuickAdapter<SearchRegionBean, BaseViewHolder>(layoutResId, data) {
    /**
     * item is dereferenced with !!, so a null bean at a bound position throws instead of rendering
     * a row.
     */
    override fun convert(helper: BaseViewHolder, item: SearchRegionBean?) {
        val tv_name = helper.getView<TextView>(R.id.tv_item_search_region)
        setHeightLight(tv_name, item!!.regionDetail, item.heightString)
        helper.addOnClickListener(R.id.ll_parent)
    }

    private fun setHeightLight(textView: TextView, content: String, heightLightString: String) {
        var spanableInfo = SpannableString(content)
        // The highlight text is matched literally, so regex metacharacters in it have no
        // special meaning.
        var p = Pattern.compile(Pattern.quote(heightLightString))
        var m = p.matcher(spanableInfo)
        // find() resumes after the previous match, so each non-overlapping occurrence gets its own
        // span; for content "AB AB" and highlight "AB", spans cover 0–2 and 3–5.
        while (m.find()) {
            var start = m.start()
            var end = m.end()
            var span = ForegroundColorSpan(Color.parseColor("#0D79FF"))
            // EXCLUSIVE_EXCLUSIVE stops the color from spreading to text inserted at either edge
            // of a match.
            spanableInfo.setSpan(span, start, end,
                (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
        textView.text = spanableInfo
    }
}
