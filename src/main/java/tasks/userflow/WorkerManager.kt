/*
 * Runs background tasks on a lazily rebuilt single-thread executor, tracking at most one future
 * per task class. submitUnique cancels any tracked future for the runnable's class, submits the
 * new runnable and records its future in a synchronized map. A completion callback then removes
 * that entry only if it still points to the same future. With one thread and an unbounded queue,
 * tasks run one at a time in submission order.
 */
package tasks.userflow

import java.util.Collections
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListeningExecutorService
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.ThreadFactoryBuilder

object WorkerManager {

    /** Submits the runnable, cancelling a still-pending task of the same class first. */
    @JvmStatic
    fun submitUnique(runnable: Runnable) {
        try {
            val clzz = runnable.javaClass
            val future = futures[clzz]
            if (future != null) {
                // cancel(true) stops a queued task from ever starting and interrupts one that is
                // already running.
                future.cancel(true)
                futures.remove(clzz)
            }

            val executor = getExecutor()
            val newFuture = executor.submit(runnable)
            futures[clzz] = newFuture
            // The callback runs on this same single-thread executor, so it waits behind any tasks
            // queued before it.
            Futures.addCallback(newFuture,
                    object : FutureCallback<Any?> {
                        override fun onSuccess(result: Any?) {
                            // This identity check keeps a late callback from a replaced future
                            // from deleting the newer entry for the same class.
                            if (futures[clzz] == newFuture) {
                                futures.remove(clzz)
                            }
                        }

                        // A cancelled future also arrives here, carrying a cancellation exception.
                        override fun onFailure(t: Throwable) {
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

    private val threadFactory: ThreadFactory = ThreadFactoryBuilder().setNameFormat("WorkerManager-%d").build()

    private var executor: ListeningExecutorService? = null

    fun createExecutor(): ThreadPoolExecutor {
        // Core and maximum size are both 1 and the queue is unbounded, so a submission is never
        // refused for lack of capacity.
        return ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue<Runnable>(), threadFactory
        )
    }

    // Recreates the executor when it is missing or has been shut down.
    fun getExecutor(): ListeningExecutorService {
        if (executor == null || executor!!.isShutdown || executor!!.isTerminated) {
            executor = requireNotNull(MoreExecutors.listeningDecorator(createExecutor()))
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

    fun getFutures(): MutableMap<Class<out Runnable>, Future<*>> {
        return futures
    }

    /**
     * Object initializers run in textual order, so threadFactory and futures already exist when
     * this builds the first executor.
     */
    init {
        getExecutor()
    }
}
