/*
 * Queues crown layouts from live events and shows them one at a time as LiveGlobalCrownDialog in
 * the most recently started FragmentActivity. preloadCrown fetches each layout's animation asset
 * into the gift cache, queues the layout and tries to show it. showPendingCrowns takes one layout
 * per call, but only while the isPreloading flag is clear. notifyAfterDelay clears the flag and
 * signals readyFlow, and each activity's collector then shows the next queued crown.
 * registerLifecycleCallbacks must run first: without a tracked activity nothing is shown, and
 * layouts wait in the queue.
 */
package quavorix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.solvivex.LiveGlobalCrownDialog
import app.richtext.AnimatedLayout
import app.richtext.LiveEvent
import app.support.FragmentUtils
import coroutine.UiScope
import download.FileCache
import coroutine.CoroutineLauncher
import androidx.fragment.app.FragmentActivity
import app.config.CacheDirectories.ExternalCache.GiftCache
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CrownPreloader {

    /**
     * Bounded to 200 entries; once full, offer returns false instead of blocking.
     */
    private val crownQueue = LinkedBlockingQueue<AnimatedLayout>(200)
    private val assetDownloader = FileCache()
    private val readyFlow = MutableSharedFlow<Unit>()
    // True while a crown dialog is shown; cleared again by notifyAfterDelay.
    private var isPreloading = false
    /**
     * Set when an activity starts and cleared when that same activity is destroyed.
     */
    private var currentActivity: WeakReference<FragmentActivity>? = null

    fun preloadCrown(model: LiveEvent.LiveCrown) {
        UiScope.launch {
            // Drop the oldest entries so the queue stays below its capacity.
            while (crownQueue.size >= 200) {
                crownQueue.remove()
            }

            val layout = model.crownData
            val assetUrl = layout.animationAssetUrl
            val dest = GiftCache.getGiftFile(assetUrl)

            // The layout is queued only after this call returns, so no dialog is offered before
            // the asset fetch has run.
            assetDownloader.downloadWithRetry(assetUrl, dest)
            crownQueue.offer(layout)

            withContext(Dispatchers.Main) {
                showPendingCrowns()
            }
        }
    }

    fun notifyAfterDelay() {
        UiScope.launch {
            // The 500 ms wait spaces out the dialogs. The flow has no replay, so the signal
            // reaches only activities that are collecting at that moment.
            delay(500)
            isPreloading = false
            readyFlow.emit(Unit)
        }
    }

    fun registerLifecycleCallbacks(context: Context) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (activity is FragmentActivity) {
                        // Each FragmentActivity gets a collector tied to the RESUMED state, so a
                        // readyFlow signal runs showPendingCrowns.
                        CoroutineLauncher.collect(
                            readyFlow,
                            activity,
                            Lifecycle.State.RESUMED,
                            FlowCollector {
                                showPendingCrowns()
                            }
                        )
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    if (activity is FragmentActivity) {
                        currentActivity = WeakReference(activity)
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    if (activity is FragmentActivity) {
                        showPendingCrowns()
                    }
                }

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {
                    // Only the tracked activity clears the reference, so destroying an older
                    // activity after a newer one has started keeps the newer one.
                    if (currentActivity?.get() == activity) {
                        currentActivity = null
                    }
                }
            }
        )
    }

    private fun showPendingCrowns() {
        if (isPreloading) return

        val activity = currentActivity?.get() ?: return
        // Set before launching so another showPendingCrowns call finds the flag
        // set and does not open a second dialog.
        isPreloading = true
        activity.lifecycleScope.launch {
            val layout = crownQueue.poll()
            // If the queue is empty, the flag is reset here. After a dialog is shown, the flag
            // stays set until notifyAfterDelay runs.
            if (layout == null) {
                isPreloading = false
                return@launch
            }
            withContext(Dispatchers.Main) {
                FragmentUtils.showDialog(
                    LiveGlobalCrownDialog.newInstance(layout),
                    LiveGlobalCrownDialog::class.java,
                    activity.supportFragmentManager,
                    false
                )
            }
        }.invokeOnCompletion { cause ->
            if (cause != null) {
                // A job that is cancelled or fails, for example when the activity's lifecycle
                // scope ends, resets the flag so later crowns are not blocked.
                isPreloading = false
            }
        }
    }
}
