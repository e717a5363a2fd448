/*
 * Collects tasks into three queues and runs them in one flush call. Parallel tasks go to a fixed
 * pool while sequential tasks run on the caller's thread. flush then waits for the parallel tasks
 * before submitting the deferred ones and shutting the pool down. Because the pool is shut down at
 * the end of flush, a later flush cannot submit tasks to it.
 */
package task.runner

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

internal class TaskRunner {
    /**
     * availableProcessors minus one, kept between 2 and 4. For example, 8 cores gives 4.
     */
    private val threadCount = maxOf(
        2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4)
    )
    private val executor = Executors.newFixedThreadPool(threadCount)

    // 队列1，并行执行的task，等待所有并行task执行完毕；
    private val parallelTasks = ArrayList<() -> Unit>()
    // 队列2，顺序执行的task，在当前线程执行，随后等待所有并行task执行完毕；
    private val sequentialTasks = ArrayList<() -> Unit>()
    // 队列3，不等待的task，异步执行；
    private val deferredTasks = ArrayList<() -> Unit>()

    fun addDeferred(task: () -> Unit) {
        deferredTasks.add(task)
    }

    fun addParallel(task: () -> Unit) {
        parallelTasks.add(task)
    }

    fun addSequential(task: () -> Unit) {
        sequentialTasks.add(task)
    }

    fun runNow(task: () -> Unit) {
        task()
    }

    fun flush() {
        val latch = CountDownLatch(parallelTasks.size)
        parallelTasks.forEach { task ->
            executor.submit {
                runAndCountDown(task, latch)
            }
        }

        try {
            sequentialTasks.forEach { task ->
                task()
            }
        } catch (e: Throwable) {
            // A failing sequential task empties every queue and shuts the pool down without
            // waiting; parallel tasks already submitted still finish.
            parallelTasks.clear()
            sequentialTasks.clear()
            deferredTasks.clear()
            executor.shutdown()
            throw e
        }

        try {
            latch.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        parallelTasks.clear()
        sequentialTasks.clear()

        deferredTasks.forEach { task ->
            executor.submit {
                task()
            }
        }
        deferredTasks.clear()

        executor.shutdown()
    }

    private fun runAndCountDown(task: () -> Unit, latch: CountDownLatch) {
        try {
            task()
        } finally {
            // Counting down in finally keeps await from blocking forever when a parallel task
            // throws; that exception stays inside the pool's Future.
            latch.countDown()
        }
    }
}
