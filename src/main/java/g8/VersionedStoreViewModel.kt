/*
 * Keeps a versioned map built from an event stream and republishes it to lifecycle-bound
 * collectors, giving each owner only versions newer than the last one it received. bindEvents must
 * run first: it stores the map, collects the event flow in viewModelScope, applies each event
 * through putAction, bumps the version and emits the same map instance into a replay-1 shared
 * flow. collectWhenResumed wraps the caller's collector and uses a per-owner version table to drop
 * repeats, such as the replayed value on re-resume. onCleared resets both the map and that table.
 */
package g8

import android.util.SparseIntArray
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coroutine.CoroutineLauncher
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class VersionedStoreViewModel<T> : ViewModel() {

    class VersionedMap<T>(
        private val putAction: (T, MutableMap<String, T>) -> Unit,
    ) {
        /**
         * Counts puts since creation or the last clear, so the first put gives 1 and beats the 0
         * that SparseIntArray returns for an owner it has never seen.
         */
        var version: Int = 0
            private set
        /**
         * Keeps insertion order, and the very instance is handed to every collector, so later puts
         * show through it.
         */
        val map: MutableMap<String, T> = Collections.synchronizedMap(LinkedHashMap())

        fun put(value: T) {
            putAction(value, map)
            version += 1
        }

        fun clear() {
            map.clear()
            version = 0
        }
    }

    /**
     * Replay 1 gives a newly resumed collector the latest map at once; with no extra buffer and
     * DROP_OLDEST, emit never suspends and only the newest value is kept.
     */
    private val flow: MutableSharedFlow<VersionedMap<T>> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val versions: SparseIntArray = SparseIntArray()
    private lateinit var store: VersionedMap<T>

    override fun onCleared() {
        store.clear()
        versions.clear()
    }

    fun collectInFragment(
        fragment: Fragment,
        collector: FlowCollector<Map<String, T>>
    ) {
        collectWhenResumed(
            lifecycleOwner = fragment.viewLifecycleOwner,
            collector = collector
        )
    }

    fun collectWhenResumed(
        lifecycleOwner: LifecycleOwner,
        collector: FlowCollector<Map<String, T>>
    ) {
        CoroutineLauncher.collect(
            flow,
            lifecycleOwner,
            Lifecycle.State.RESUMED,
            object : FlowCollector<VersionedMap<T>> {
                override suspend fun emit(value: VersionedMap<T>) {
                    // 同一个 LifecycleOwner 只分发比上次更新的版本
                    val key = lifecycleOwner.hashCode()
                    val v = versions.get(key)
                    // For example, if an owner last saw version 3, a replayed 3 is skipped, while
                    // 4 passes and is recorded.
                    if (value.version <= v) return
                    versions.put(key, value.version)
                    collector.emit(value.map)
                }
            }
        )
    }

    fun bindEvents(store: VersionedMap<T>, eventFlow: SharedFlow<T>) {
        this.store = store
        viewModelScope.launch {
            eventFlow.collect {
                store.put(it)
                // Emits the same instance each time, so the replay slot always holds the current
                // map.
                flow.emit(store)
            }
        }
    }
}
