/*
 * Combines an auto-start flag, a started flag, view visibility up the parent chain, window
 * visibility, an optional lifecycle state and an optional extra predicate into one running flag.
 * It reports each change of that flag through runnableCallback. Every mutator updates its piece of
 * state and then calls updateRunning, which invokes the callback only when the computed value
 * differs from the stored one. windowVisible starts false and only setWindowVisibility sets it, so
 * running stays false until a visible window state is fed in.
 */
package app.bitmap.codec

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleVisibilityGate(
    private var autoStart: Boolean = false,
    private val runnableCallback: (Boolean) -> Unit,
    private val extraAllowRunning: (() -> Boolean)? = null,
) {
    private var lifecycleObserver: StateObserver? = null
    private var started = false
    private var viewVisible = false
    private var windowVisible = false
    /**
     * null means no lifecycle event has arrived yet, or no lifecycle was given; updateRunning then
     * treats the lifecycle condition as met.
     */
    private var lifecycleAtLeast: Boolean? = null
    private var running = false

    inner class StateObserver(private val minActiveState: Lifecycle.State) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // With the default minimum RESUMED, an ON_PAUSE event leaves the state at STARTED, so
            // this becomes false and the gate stops.
            lifecycleAtLeast = source.lifecycle.currentState.isAtLeast(minActiveState)
            updateRunning()
        }
    }

    /**
     * Walks up the parents only while they are ViewGroups, so the loop ends at a null parent or at
     * a non-ViewGroup root.
     */
    fun isViewVisibleInHierarchy(currentView: View): Boolean {
        if (currentView.visibility != View.VISIBLE) return false
        var parent = currentView.parent
        while (parent is ViewGroup) {
            if (parent.visibility != View.VISIBLE) return false
            parent = parent.parent
        }
        return true
    }

    fun start(currentView: View, lifecycle: Lifecycle? = null, minActiveState: Lifecycle.State = Lifecycle.State.RESUMED) {
        viewVisible = isViewVisibleInHierarchy(currentView)
        if (lifecycle != null) {
            val observer = StateObserver(minActiveState)
            lifecycleObserver = observer
            // The lifecycle registry replays events up to the current state to a newly added
            // observer, so lifecycleAtLeast is set from the start.
            lifecycle.addObserver(observer)
        }
        started = true
        updateRunning()
    }

    fun stop(lifecycle: Lifecycle? = null) {
        // The observer is removed only from the lifecycle passed here, and lifecycleAtLeast keeps
        // its last value.
        lifecycleObserver?.let { observer ->
            lifecycle?.removeObserver(observer)
        }
        started = false
        updateRunning()
    }

    fun onViewVisibilityChanged(currentView: View, visibility: Int) {
        // A non-visible state needs no hierarchy walk, because the view itself hides everything.
        if (visibility != View.VISIBLE) {
            viewVisible = false
            updateRunning()
            return
        }
        viewVisible = isViewVisibleInHierarchy(currentView)
        updateRunning()
    }

    fun setWindowVisibility(visibility: Int) {
        windowVisible = visibility == View.VISIBLE
        updateRunning()
    }

    fun isRunning(): Boolean = running

    fun enableAutoStart() {
        autoStart = true
        updateRunning()
    }

    fun disableAutoStart() {
        autoStart = false
        updateRunning()
    }

    fun updateRunning() {
        val extra = extraAllowRunning?.invoke() ?: true
        // For example, if every flag is true but extraAllowRunning returns false, shouldRun is
        // false.
        val shouldRun = autoStart && started && viewVisible && windowVisible && (lifecycleAtLeast ?: true) && extra
        if (shouldRun == running) return
        // The callback runs before running is updated, so isRunning() called inside the callback
        // still returns the old value.
        runnableCallback(shouldRun)
        running = shouldRun
    }
}
