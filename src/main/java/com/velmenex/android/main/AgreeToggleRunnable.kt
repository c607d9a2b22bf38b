/*
 * Toggles the activity's agreement flag and the matching radio icon when the privacy protocol text
 * is tapped.
 */
package com.velmenex.android.main

import com.velmenex.android.R

class AgreeToggleRunnable(private val span: ProtocolClickableSpan) : Runnable {

    override fun run() {
        span.activity.run {
            // This throws if checkAgree has no value yet, so the flag needs a value before any
            // tap.
            if (mViewModel.checkAgree.value!!) {
                mViewModel.checkAgree.postValue(false)
                binding.imgAgree.setImageResource(R.drawable.ic_radio_button_off)
            } else {
                mViewModel.checkAgree.postValue(true)
                binding.imgAgree.setImageResource(R.drawable.ic_radio_button_on)
            }
        }
    }
}
