/*
 * Makes the privacy protocol text clickable without an underline. Each tap runs
 * AgreeToggleRunnable on the UI thread to flip the agreement flag.
 */
package com.velmenex.android.main

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 隐私协议点击事件
 *
 */
class ProtocolClickableSpan(val activity: LoginNewActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        activity.runOnUiThread(AgreeToggleRunnable(this))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
