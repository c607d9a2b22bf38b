/*
 * Logging entry points with two tag constants. Every method body is empty, so calls produce no
 * output.
 */
package com.velmenex.android.utils

object LogUtil {
    private val TAG = "w_t_che_zhu_log"
    private val TAG_NET = "w_t_che_zhu_log_net"

    fun showHttpLog(message: String) {

    }

    fun showHttpHeaderLog(message: String) {

    }

    fun showHttpApiLog(message: String) {

    }

    fun i(message: String) {
    }

    fun e(message: String) {
    }
}
