package lazyload

import android.util.SparseArray
import androidx.recyclerview.widget.BatchingListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A recycler adaptor capable of performing asynchronous content updates.
 * This is not necessarily an adaptor but just someone who manages listings. This acts as the wrapper
 * of [DiffUtil.calculateDiff] with added capabilities of:
 * - Updating a single item at a given position
 * - Inserting item/s
 * - Cancelling updates
 * - And other methods
 *
 * @see [setSparseItems] [setItemAt] for user specified partial updates
 * @see [insertList] to insert to the listings give a position
 * @see [addItem] to postpend a single item
 * @see [addAllItems] to postpend a list of items
 * @see [submitListOnWorker] to compute diff on worker then invoke callback on [mainDispatcher]
 * @see [submitListNow] to replace the list on the current thread without a diff then invoke callback
 *
 * @param itemCallback
 * specifies how the items are compared when the diff is computed
 *
 * @param mainDispatcher
 * defaults to [Dispatchers.Main] the related actions will be done in the same and
 * present dispatcher. For all purposes, this will be [Dispatchers.Main] Except for
 * the execution of [DiffUtil.calculateDiff] operation. This will be suspendable and will be changed
 * to [workerDispatcher] to perform the computations.
 *
 * @param workerDispatcher
 * default specified to [Dispatchers.Default] where the worker actions will be
 * done. This means that [DiffUtil.calculateDiff] will be dispatched to this context
 * and afterwards will return to the parent's context given by the caller
 * [submitListOnWorker] or [submitListDiff].
 *
 * @param listUpdateCallback
 * the [ListUpdateCallback] callback to be invoked on [mainDispatcher] after [DiffUtil.calculateDiff] is done
 */
class AsyncPagedDiffer<T>(
    private val itemCallback: DiffUtil.ItemCallback<T>,
    private val listUpdateCallback: ListUpdateCallback,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    /**
     * Every read of coroutineContext builds a new SupervisorJob, so coroutines started through
     * this scope share no parent job, and one failing does not cancel the others.
     */
    companion object {
        val defaultAdapterScope = object : CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = SupervisorJob() + Dispatchers.Main
        }
    }

    /**
     * Wrapper around the list of the items currently shown.
     */
    @JvmInline
    private value class PageList<T>(val list: MutableList<T>)

    /**
     * Single calls on this list are synchronized. Sequences such as clear then addAll are not
     * atomic through it alone.
     */
    private val backingList: PageList<T> = PageList(arrayListOf<T>().let { Collections.synchronizedList(it) })

    // The list being submitted; set while a new list is applied and cleared once it is in place
    private var pendingList: List<T>? = null

    /**
     * List of listeners to listen to changes for caller specific functions to hook onto
     */
    private val listeners: MutableList<Listener> = Collections.synchronizedList(mutableListOf())

    /**
     * All suspend updates go through this one runner, so at most one of them holds the controller
     * slot at a time.
     */
    private val singleRunner = SingleRunner()

    /**
     * A bare and simple runner with priority mechanism to cancel
     * async work by its younger sibling
     * @param cancelPreviousInEqualPriority
     * if set to true, then tha latest of the current job would take precedence or be
     * the next job to be run
     */
    class SingleRunner(cancelPreviousInEqualPriority: Boolean = true) {
        // This carries the runner so run() can tell its own preemption apart from one raised by
        // another runner.
        class RunnerCancellationException(val runner: SingleRunner): CancellationException()

        private val controller = PriorityController(this, cancelPreviousInEqualPriority)

        /**
         * Run your tasks in this given priority. if there is already a task running in
         * a higher priority, then this new task will be cancelled and will be abandoned.
         * if there is a task running on a lower priority, then that task will be cancelled
         * and this new task will run from here on.
         */
        suspend fun run(priority: Int, block: suspend () -> Unit) {
            try {
                // coroutineScope gives the block its own Job, which the controller can cancel
                // without cancelling the caller's job. The cancellation then surfaces here as an
                // exception.
                coroutineScope {
                    val currentJob = coroutineContext[Job]
                        ?: throw IllegalStateException("Internal error. coroutineScope should've created a job.")
                    val canStart = controller.tryAcquire(priority, currentJob)
                    // A rejected call returns normally. The block never runs and the caller gets
                    // no error.
                    if (!canStart) return@coroutineScope // this job should be cancelled because it has lower priority

                    // we are go
                    try {
                        block()
                    } finally {
                        // only clear if this is my job, maybe I've already been cancelled
                        controller.clearJob(currentJob)
                    }
                }
            } catch (runnerCancellationException: RunnerCancellationException) {
                // Only this runner's own preemption is swallowed, so a preempted call returns
                // normally. Other cancellations, including the caller's own, still propagate.
                if(runnerCancellationException.runner != this) {
                    throw runnerCancellationException
                }
                // swallow this exception
            }
        }

    }

    /**
     * This makes sure [currentJob] will only be running from a given
     * priority and above. A lower priority job will be cancelled if
     * a higher priority job arrives.
     *
     * If [cancelPreviousInEqualPriority] set to false, then the new job
     * of the same priority will be cancelled.
     */
    private class PriorityController(
        private val singleRunner: SingleRunner,
        private val cancelPreviousInEqualPriority: Boolean) {

        private var currentJob: Job? = null
        /**
         * This keeps the last acquirer's value after clearJob. It is only consulted while
         * currentJob is non-null and active.
         */
        private var currentPriority = 0
        private val mutex = Mutex()

        suspend fun clearJob(job: Job) {
            mutex.withLock {
                // A job that has already been replaced must not clear its successor's slot.
                if (job == currentJob) {
                    currentJob = null
                }
            }
        }

        suspend fun tryAcquire(priority: Int, newJob: Job): Boolean {
            return mutex.withLock {
                val activeJob = currentJob
                // A running job with a higher priority rejects the new one. Equal priority rejects
                // only when cancelPreviousInEqualPriority is false. Otherwise the running job is
                // replaced. Example: running 1, new 0 gives false; running 0, new 1 cancels the
                // old job.
                if (activeJob != null && activeJob.isActive && (
                    currentPriority > priority
                            || (currentPriority == priority && !cancelPreviousInEqualPriority)
                )) {
                    // current job has priority, we cannot run
                    return@withLock false
                }
                // any previous job is cancelled and awaited before the new one takes its place
                activeJob?.cancel(SingleRunner.RunnerCancellationException(singleRunner))
                // Joining waits until the cancelled block has finished, including its finally, so
                // its list changes are done before the new job is recorded.
                activeJob?.join()
                currentJob = newJob
                currentPriority = priority
                true
            }
        }

    }

    fun interface Listener {
        fun onChanged(oldSize: Int, newSize: Int)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * Indices at or past pendingList's size fall back to backingList, which throws if the index is
     * out of range there too.
     */
    fun getItem(index: Int): T {
        val list = pendingList
        return if (list != null) {
            if (index < list.size) {
                list[index]
            } else {
                backingList.list[index]
            }
        } else {
            backingList.list[index]
        }
    }

    /**
     * While a submit is in progress, the incoming list is returned before backingList is replaced.
     */
    val currentList: List<T> get() = pendingList ?: backingList.list

    val itemCount: Int get() = currentList.size

    val inSubmit: Boolean
        get() = pendingList != null

    private fun notifyListeners(oldSize: Int, newSize: Int) {
        // Reading by index with getOrNull avoids a ConcurrentModificationException or an
        // out-of-range index when a listener removes itself during its callback.
        for (i in listeners.indices) {
            listeners.getOrNull(i)?.onChanged(oldSize, newSize)
        }
    }

    @Synchronized
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Bounds are checked against backingList, and no move is made while a submit is in
        // progress. A move onto the same position sends no callback.
        val size = backingList.list.size
        if (!inSubmit && fromPosition < size && toPosition < size && fromPosition != toPosition) {
            // toPosition indexes the list after the removal. Example: [A,B,C,D] moved from 0 to 2
            // gives [B,C,A,D].
            val item = backingList.list[fromPosition]
            backingList.list.removeAt(fromPosition)
            backingList.list.add(toPosition, item)
            listUpdateCallback.onMoved(fromPosition, toPosition)
        }
    }

    /**
     * Compute the diff and submit to update list. This runs the diffing inside of [workerDispatcher]
     * This is a suspended function. This won't particularly need to be switched to [workerDispatcher]
     * since it _does_ that in its code internally.
     */
    suspend fun submitListDiff(newList: List<T>, priority: Int = 0) = submitListOnWorker(newList, priority)

    /**
     * Replaces the list without computing a diff. This runs on the caller's dispatcher.
     * @param priority
     *    a priority arg to indicate how this call will be executed if there is already an
     *    ongoing computation. If the priority here is the same as the priority of the ongoing task,
     *    that ongoing task is cancelled and awaited before this call invokes the listUpdateCallback.
     */
    suspend fun submitListNow(newList: List<T>, priority: Int = 0) {
        singleRunner.run(priority) {
            applyNewList(newList)
        }
    }

    /**
     * inserts a list directly in the list without any checking
     * @param newList the new list that will be inserted directly to the list
     * @param insertPosition the position where the list would be inserted
     * @param priority
     *     a priority arg to indicate how this call will be executed if there is already an
     *     ongoing computation. If the priority here is the same as the priority of the ongoing task,
     *     that ongoing task is cancelled and awaited before this call invokes the listUpdateCallback.
     */
    suspend fun insertList(newList: List<T>, insertPosition: Int, priority: Int = 0) {
        singleRunner.run(priority) {
            // An empty list returns before the dispatcher switch, so neither the callback nor the
            // listeners hear of it.
            if (newList.isEmpty()) return@run
            withContext(mainDispatcher) {
                pendingList = null
                val oldSize = backingList.list.size
                val newSize = newList.size
                if (newList.isNotEmpty()) {
                    backingList.list.addAll(insertPosition, newList)
                    listUpdateCallback.onInserted(insertPosition, newSize)
                }
                // Example: 10 items with 3 inserted at position 4 gives (10, 13).
                notifyListeners(oldSize, newSize + oldSize)
            }
        }
    }

    /**
     * @see [submitListNow] to wait and execute synchronously
     * @param priority
     *    A priority arg to indicate how this call will be executed if there is already an
     *    ongoing computation. If the priority here is the same as the priority of the ongoing task,
     *    that ongoing task is cancelled and awaited before this call computes on worker
     *    and invokes the listUpdateCallback.
     */
    suspend fun submitListOnWorker(newList: List<T>, priority: Int) {
        singleRunner.run(priority) {
            withContext(mainDispatcher) {
                val oldSize = backingList.list.size
                val newSize = newList.size
                // This is set before branching, so currentList and getItem return the incoming
                // list while the diff is computed on the worker.
                pendingList = newList
                if (newSize == 0) {
                    backingList.list.clear()
                    pendingList = null
                    listUpdateCallback.onRemoved(0, oldSize)
                    notifyListeners(oldSize, newSize)
                } else if (oldSize == 0) {
                    backingList.list.addAll(newList)
                    pendingList = null
                    listUpdateCallback.onInserted(0, newSize)
                    notifyListeners(oldSize, newSize)
                } else {
                    if (oldSize == newSize) {
                        // This uses element equals, not itemCallback.
                        if (backingList.list == newList) {
                            pendingList = null
                            // same contents: the whole range is still reported as changed
                            listUpdateCallback.onChanged(0, newSize, null)
                            notifyListeners(oldSize, newSize)
                        } else {
                            // this is the case where the contents of an array has been
                            // swapped with the same positions, there is no need to recompute the diff
                            backingList.list.clear()
                            backingList.list.addAll(newList)
                            pendingList = null
                            listUpdateCallback.onChanged(0, newSize, null)
                            notifyListeners(oldSize, newSize)
                        }
                    } else {
                        // both old list and new list size is not 0, they are now a bit complicated
                        // in terms of differencing
                        // so we are going to recompute the diff on the worker and invoke the callback
                        // using the diff result
                        val diffResult = try {
                            // The diff is computed against the live backingList, which is replaced
                            // only after the result comes back.
                            withContext(workerDispatcher) {
                                calculateDiff2(backingList.list, newList, itemCallback)
                            }
                        } catch (ex: CancellationException) {
                            // The abandoned submission leaves backingList as it was, so reads go
                            // back to it.
                            pendingList = null
                            throw ex
                        } catch (ex: Exception) {
                            null
                        }
                        // If the diff throws, the list is replaced wholesale by applyNewList
                        // instead.
                        if (diffResult != null) {
                            // The list is swapped before dispatchUpdatesTo, so receivers that read
                            // it during the callbacks see the new contents.
                            applyDiff(backingList.list, listUpdateCallback, newList, diffResult)
                            pendingList = null
                            notifyListeners(oldSize, newSize)
                        } else {
                            applyNewList(newList)
                        }
                    }
                }
            }
        }
    }

    private fun calculateDiff2(
        oldList: List<T>,
        newList: List<T>,
        diffCallback: DiffUtil.ItemCallback<T>
    ): DiffUtil.DiffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        private val oldSize = oldList.size
        private val newSize = newList.size

        override fun getOldListSize() = oldSize
        override fun getNewListSize() = newSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            // Positions outside a list count as null. Two nulls compare equal, and one null
            // compares unequal.
            return if (oldItem != null && newItem != null) {
                diffCallback.areItemsTheSame(oldItem, newItem)
            } else {
                oldItem == null && newItem == null
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return if (oldItem != null && newItem != null) {
                diffCallback.areContentsTheSame(oldItem, newItem)
            } else {
                oldItem == null && newItem == null
            }
        }

        // The payload is null whenever either item is missing.
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return if (oldItem != null && newItem != null) {
                diffCallback.getChangePayload(oldItem, newItem)
            } else null
        }
    }, true)

    private fun applyDiff(
        list: MutableList<T>,
        updateCallback: ListUpdateCallback,
        newList: List<T>,
        diffResult: DiffUtil.DiffResult
    ) {
        list.clear()
        list.addAll(newList)
        diffResult.dispatchUpdatesTo(updateCallback)
    }

    /**
     * This is public, runs on the caller's thread, and does not pass through singleRunner.
     */
    fun applyNewList(newList: List<T>) {
        val oldSize = backingList.list.size
        val newSize = newList.size
        val diff = newSize - oldSize
        // When both lists are empty, only the listeners are told, with (0, 0). No update callback
        // is sent.
        if (oldSize == 0 && newSize == 0) {
            pendingList = null
            notifyListeners(oldSize, newSize)
            return
        }

        pendingList = newList
        backingList.list.clear()
        backingList.list.addAll(newList)
        pendingList = null

        when {
            // With equal sizes, the whole range is reported changed.
            diff == 0 -> listUpdateCallback.onChanged(0, newSize, null)
            diff < 0 -> {
                // BatchingListUpdateCallback merges consecutive calls of the same kind.
                // dispatchLastEvent flushes the one still held back, which would otherwise never
                // reach listUpdateCallback.
                BatchingListUpdateCallback(listUpdateCallback).apply {
                    // Example: old size 5, new size 3 gives diff -2, so this receives (3, 2) and
                    // positions 0 until 3 are then reported changed.
                    onRemoved(newSize, abs(diff))
                    onChanged(0, newSize, null)
                    dispatchLastEvent()
                }
            }
            diff > 0 -> {
                BatchingListUpdateCallback(listUpdateCallback).apply {
                    // Example: old size 3, new size 5 gives diff 2, so this receives (3, 2) and
                    // only positions 0 until 3 are reported changed.
                    onInserted(oldSize, abs(diff))
                    // apply changes only to the old range, the rest has been inserted
                    onChanged(0, oldSize, null)
                    dispatchLastEvent()
                }
            }
        }
        notifyListeners(oldSize, newSize)
    }

    /**
     * Replaces the items at the positions given by the keys of [data]; keys beyond the
     * current list are ignored.
     * @param data values to be set at the specified pos of this [AsyncPagedDiffer]
     * if the user of this method is not aware of the actual current list state, the list
     * may be modified in a random state and the data will not be intended for the state of the
     * related View to associate to the position of the data
     * @param payload bind with the data
     */
    suspend fun setSparseItems(data: SparseArray<T>, payload: Any? = null, priority: Int = 0) {
        singleRunner.run(priority) {
            // An empty SparseArray returns without switching dispatcher and without notifying
            // listeners.
            if (data.size() <= 0) return@run
            withContext(mainDispatcher) {
                // Partial updates drop any in-flight pendingList, so reads go back to backingList.
                pendingList = null
                val oldSize = backingList.list.size
                val newSize = oldSize
                for (i in 0 until data.size()) {
                    val dataKey = data.keyAt(i)
                    val value = data.valueAt(i)
                    // Each in-range key gets its own one-item change call with the shared payload.
                    // Keys at or beyond the size are skipped.
                    if (dataKey < oldSize) {
                        backingList.list[dataKey] = value
                        listUpdateCallback.onChanged(dataKey, 1, payload)
                    }
                }
                // Listeners are told with equal sizes even when no key was applied.
                notifyListeners(oldSize, newSize)
            }
        }
    }

    suspend fun setItemAt(data: T, position: Int, payload: Any? = null, priority: Int = 0) {
        singleRunner.run(priority) {
            withContext(mainDispatcher) {
                pendingList = null
                val oldSize = backingList.list.size
                val newSize = oldSize
                // An out-of-range position replaces nothing, but listeners are still notified with
                // unchanged sizes.
                if (position < oldSize) {
                    backingList.list[position] = data
                    listUpdateCallback.onChanged(position, 1, payload)
                }
                notifyListeners(oldSize, newSize)
            }
        }
    }

    /**
     * Absolutely postpends an item
     * @param data item to be postpended
     * @param priority this effects the cancellation of this call if
     * a job of equal priority is already running
     */
    suspend fun addItem(data: T, priority: Int = 0) {
        singleRunner.run(priority) {
            withContext(mainDispatcher) {
                pendingList = null
                val oldSize = backingList.list.size
                backingList.list.add(data)
                listUpdateCallback.onInserted(oldSize, 1)
                // Listeners receive (oldSize, oldSize + 1), e.g. (7, 8) when appending to 7 items.
                notifyListeners(oldSize, oldSize + 1)
            }
        }
    }

    /**
     * @param newList the newer entries to be added at the end of the [backingList].
     * @param priority this effects the cancellation of this call if
     * a job of equal priority is already running.
     */
    suspend fun addAllItems(newList: List<T>, priority: Int = 0) {
        singleRunner.run(priority) {
            if (newList.isEmpty()) return@run
            withContext(mainDispatcher) {
                pendingList = null
                val oldSize = backingList.list.size
                val newSize = newList.size
                if (newList.isNotEmpty()) {
                    backingList.list.addAll(newList)
                    listUpdateCallback.onInserted(oldSize, newSize)
                }
                notifyListeners(oldSize, newSize + oldSize)
            }
        }
    }

    /**
     * Single responsibility for this is to notify listeners of changes
     * that happened at the given positions.
     *
     * This does not modify the [backingList]
     */
    suspend fun notifyItemsChanged(positions: Set<Int>, payload: Any?, priority: Int) {
        singleRunner.run(priority) {
            if (positions.isEmpty()) return@run
            withContext(mainDispatcher) {
                // Unlike the other updates, this reads itemCount, which follows pendingList, and
                // it leaves pendingList untouched.
                val oldSize = itemCount
                val newSize = oldSize
                positions.forEach {
                    // Positions may be stale after other updates. Those outside the current size
                    // are dropped.
                    if (it in 0 until oldSize) { // just to make sure that the position is still there
                        listUpdateCallback.onChanged(it, 1, payload)
                    }
                }
                notifyListeners(oldSize, newSize)
            }
        }
    }
}
