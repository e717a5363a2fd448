/*
 * Provides no-op tracing hooks: lookups return null, attachTag returns the given Runnable
 * unchanged, release and logError do nothing, and isSupported is always false.
 */
package app.picker.util

import kotlin.jvm.JvmStatic

/**
 * 追踪工具，当前所有方法均为空实现
 */
object TraceUtils {

    @JvmStatic
    fun lookup(tag: String?): Any? {
        return null
    }

    @JvmStatic
    fun attachTag(originalRunnable: Runnable?, tag: String?): Runnable? {
        return originalRunnable
    }

    @JvmStatic
    fun lookupWithToken(token: Any?, tag: String?): Any? {
        return null
    }

    @JvmStatic
    fun release(token: Any?) {
    }

    @JvmStatic
    fun logError(token: Any?, th: Throwable) {
    }

    @JvmStatic
    val isSupported: Boolean
        get() {
            return false
        }

}
