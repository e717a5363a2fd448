package tracking.log

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A facade that forwards all logging calls to a lazily created backend.
 */
object LogFacade {
    /**
     * No-op handle.
     */
    @JvmField
    val noOpHandle: LogHandle = NoOpLogHandle()

    /**
     * Tracks an event by name.
     */
    @JvmStatic
    fun trackEvent(eventName: String) = getBackend().trackEvent(eventName)

    @JvmStatic
    fun flush() = getBackend().flush()

    /**
     * Checks if logging is enabled.
     */
    @JvmStatic
    fun isEnabled(): Boolean = getBackend().isEnabled()

    /**
     * The backend is created on the first call, and later calls return the stored instance.
     */
    fun getBackend(): LogBackend {
        if (backend == null) {
            synchronized(LogFacade::class.java) {
                backend?.let { return it }
                return DefaultLogBackend().also {
                    backend = it
                }
            }
        }
        return backend!!
    }

    @Volatile
    private var backend: LogBackend? = null

    interface LogHandle

    /**
     * Handle that does nothing.
     */
    class NoOpLogHandle : LogHandle

    /**
     * Log events receiver.
     */
    interface LogBackend {
        fun trackEvent(eventName: String)
        fun flush()
        fun isEnabled(): Boolean
    }
}
