package coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import li.etc.lifecycle.collectIn

/**
 * Coroutines tied to a lifecycle owner, for callers that pass the owner in.
 */
object CoroutineLauncher {

    /**
     * Runs [block] in the owner's scope; it is cancelled when the owner is destroyed.
     */
    @JvmStatic
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    /**
     * Collects [flow] while the owner is at least in [state], see [collectIn].
     */
    @JvmStatic
    fun <T> collect(
        flow: Flow<T>,
        owner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        collector: FlowCollector<T>,
    ): Job = flow.collectIn(owner, state, collector)
}

/**
 * Runs [block] in the owner's scope after the main thread has finished the work in hand (an
 * onCreate and the lifecycle events that follow it), so the collectors started there already
 * collect what it emits.
 */
fun LifecycleOwner.launchSuspend(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(Dispatchers.Main, block = block)
