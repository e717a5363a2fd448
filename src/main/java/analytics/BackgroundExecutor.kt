/*
 * Lazily builds, once and under a lock, one executor over the IO dispatcher that runs at most one
 * task at a time, so submitted tasks never overlap; execute2 only prints any exception thrown
 * while submitting.
 */
package analytics

import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asExecutor

object BackgroundExecutor {
    private val executorLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        @OptIn(ExperimentalCoroutinesApi::class)
        Dispatchers.IO.limitedParallelism(1).asExecutor()
    }
     fun execute2(runnable: Runnable) {
        try {
            getExecutor().execute(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getExecutor(): Executor {
        return executorLazy.value
    }
}
