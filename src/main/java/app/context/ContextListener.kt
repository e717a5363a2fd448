package app.context

import android.content.Context

/**
 * Single-method fun interface, so a lambda can be passed as a listener.
 */
fun interface ContextListener {

    /**
     * 获取到可用的Context
     * @param context 实例
     */
    fun onContextReady(context: Context)

}
