package app.context

import android.content.Context

import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    /**
     * Application context
     */
    @Volatile
    private var context: Context? = null

    /**
     * Application context 监听者列表，context非空时将立即收到。
     */
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    /**
     * 添加context监听器，如果context非空将立即收到context。
     * @param listener 非空监听器
     */
    @Synchronized
    fun addListener(listener: ContextListener) {
        // Synchronized with setContext, so a context set meanwhile is either read here or finds
        // the listener registered.
        // Read the volatile field once so the null check and the delivered value are the same
        // Context.
        val context = context
        if (context != null) {
            listener.onContextReady(context)
        }
        // Stays registered after an immediate delivery, so every later setContext calls it again.
        listeners.add(listener)
    }

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }

    /**
     * 设置context，并立即根据现有监听器列表发送
     * @param context not null 非空context
     */
    @Synchronized
    fun setContext(context: Context) {
        this.context = context
        // CopyOnWriteArraySet lets listeners be added or removed during this loop without a
        // concurrent-modification exception.
        listeners.forEach {
            it.onContextReady(context)
        }
    }

    /**
     * Listeners are kept, but later addListener calls get no immediate delivery.
     */
    fun clearContext() {
        this.context = null
    }
}
