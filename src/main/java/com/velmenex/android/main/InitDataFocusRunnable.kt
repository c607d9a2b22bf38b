/*
 * Opens the soft keyboard on the password field; InitDataObserver posts it with a delay.
 */
package com.velmenex.android.main

import com.velmenex.android.utils.KeyboardUtils

class InitDataFocusRunnable(private val observer: InitDataObserver) : Runnable {

    override fun run() {
        KeyboardUtils.show(observer.activity.binding.etLoginPassword)
    }
}
