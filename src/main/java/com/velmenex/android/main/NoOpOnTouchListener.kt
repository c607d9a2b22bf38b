/*
 * Touch listener that never consumes an event, so normal touch handling continues.
 */
package com.velmenex.android.main

import android.view.MotionEvent
import android.view.View

object NoOpOnTouchListener : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        return false
    }

}
