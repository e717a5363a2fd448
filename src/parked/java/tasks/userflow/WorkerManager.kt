package tasks.userflow

import java.util.Collections
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import sn.i_2
import sn.j_2
import sn.p_2
import sn.q_2
import sn.t_2

object WorkerManager {

    /** Submits the runnable, cancelling a still-pending task of the same class first. */
    @JvmStatic
    fun submitUnique(runnable: Runnable) {
        try {
            val clzz = runnable.javaClass
            val future = futures[clzz]
            if (future != null) {
                // cancel(true) also interrupts the task when it is already running.
                future.cancel(true)
                futures.remove(clzz)
            }

            val executor = getExecutor()
            val newFuture = executor.submit(runnable)
            futures[clzz] = newFuture
            j_2.a(newFuture,
                    object : i_2<Any> {
                        override fun onSuccess(result: Any?) {
                            // Remove only if still mapped to this future; a newer submit of the
                            // same class may have replaced it.
                            if (futures[clzz] == newFuture) {
                                futures.remove(clzz)
                            }
                        }

                        override fun a(t: Throwable) {
                            if (futures[clzz] == newFuture) {
                                futures.remove(clzz)
                            }
                        }
                    }, executor
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val threadFactory: ThreadFactory = t_2().e("WorkerManager-%d").b()

    private var executor: p_2? = null

    fun createExecutor(): ThreadPoolExecutor {
        // One thread with an unbounded queue: tasks run one at a time in submission order and are
        // never rejected for capacity.
        return ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue<Runnable>(), threadFactory
        )
    }

    // Recreates the executor when it is missing or has been shut down.
    fun getExecutor(): p_2 {
        if (executor == null || executor!!.isShutdown || executor!!.isTerminated) {
            executor = requireNotNull(q_2.b(createExecutor()))
        }
        return executor!!
    }

    private val futures =
        Collections.synchronizedMap(mutableMapOf<Class<out Runnable>, Future<*>>())

    fun scheduleConstantSync() {
        submitUnique(ConstantSyncTask())
    }

    fun scheduleRelease() {
        submitUnique(ReleaseTask())
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getFutures(): MutableMap<Class<out Runnable>, Future<*>> {
        return futures
    }

    /**
     * Creates the executor as soon as the object is first accessed.
     */
    init {
        getExecutor()
    }
}
