package app.leak

import com.facebook.common.references.SharedReference

/**
 * 泄漏监听器
 */
interface LeakListener {
    /**
     * 是否应该跟踪泄漏
     */
    fun shouldTrackLeaks(): Boolean

    /**
     * 当检测到内存泄漏时调用
     * 
     * @param sharedReference 泄漏的共享引用
     * @param stacktrace 堆栈跟踪，可能为空
     */
    fun onLeak(sharedReference: SharedReference<Any>, stacktrace: Throwable?)
}
