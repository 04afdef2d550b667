package com.pelnefen.sandbox.cpl.util

import android.util.Log

/**
 * CPL 日志
 */
object SdkLog {
    private const val TAG = "LetoCPL"

    @JvmField
    val logger = Logger()

    @JvmStatic
    fun log(msg: String) {
        logger.log(msg)
    }

    class Logger {
        private var enabled = true

        fun log(msg: String) {
            if (enabled) {
                Log.d(TAG, msg)
            }
        }

        /** SDK 释放后不再输出日志 */
        fun release() {
            enabled = false
        }
    }
}
