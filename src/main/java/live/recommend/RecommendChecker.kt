/*
 * Shows a recommended-live dialog when the owning activity or fragment resumes, at most about once
 * a minute across all instances. On resume, a 3-second delay job starts only if 60 seconds of
 * uptime have passed since the shared timestamp, no stream is running and the activity has no
 * other window over it. That job stamps the time and launches a fetch on the IO dispatcher, which
 * adds game round data for game-mode lives. The dialog opens only if the owner is still resumed
 * and uncovered. Pausing cancels both jobs, and a failed resumed or covered check resets the
 * timestamp to 0 so the next resume may try again.
 */
package live.recommend

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.live.composite.LiveComposer
import app.support.FragmentUtils
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.ui.live.service.LiveService
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import live.model2.LiveComposite

class RecommendChecker(
    lifecycleOwner: LifecycleOwner,
    private val referrer: String
) {

    /**
     * Holds the 3-second wait; resumeJob holds the fetch. onPause cancels both.
     */
    private var delayJob: Job? = null
    private var resumeJob: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Any other owner type is ignored, because the covered check needs the hosting
                // activity.
                val activity = when (owner) {
                    is AppCompatActivity -> owner
                    is Fragment -> owner.requireActivity()
                    else -> return
                }

                val currentTime = SystemClock.uptimeMillis()
                // With the timestamp stamped at 100000 ms, a resume at 140000 ms gives 40000 and
                // is skipped, while one at 170000 ms passes.
                if (currentTime - recommendCheckTimestamp > 60_000 &&
                    LiveService.instance.isStreaming().not() &&
                    !isActivityCovered(activity)
                ) {
                    delayJob = owner.lifecycleScope.launch {
                        delay(3_000)
                        // The stamp is set only after the delay, so a pause within 3 seconds
                        // cancels the job before it uses up the minute.
                        recommendCheckTimestamp = SystemClock.uptimeMillis()

                        startRecommendFetch(owner)
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                cancelJobs()
            }
        })
    }

    private fun cancelJobs() {
        delayJob?.cancel()
        resumeJob?.cancel()
    }

    private fun startRecommendFetch(owner: LifecycleOwner) {
        // Resetting to 0 makes the next resume pass the 60-second check at once.
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
            recommendCheckTimestamp = 0
            return
        }

        // Cancelling the previous fetch keeps at most one fetch per checker running.
        resumeJob?.cancel()
        resumeJob = owner.lifecycleScope.launch {
            flow {
                val composite = LiveApi.getRecommendLive().single()

                val currentGameUuid = composite?.live?.currentGameRoundUuid
                val playMode = composite?.live?.playMode
                // Only lives whose playMode is "game" and that have a non-empty round uuid get
                // round data attached. Other lives are emitted as fetched.
                if (composite != null && playMode == "game" && currentGameUuid != null && currentGameUuid.isNotEmpty()) {
                    val game = LiveGameApi.getGameRoundsBatch(arrayOf(currentGameUuid)).single()
                    // A job cancelled during the batch call stops here instead of attaching data.
                    currentCoroutineContext().ensureActive()

                    LiveComposer.GameRoundIndex(game).attachToLiveComposite(composite)
                }

                emit(composite)
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                }
                .collect {
                    // A null recommendation shows nothing and leaves the timestamp set.
                    if (it != null) {
                        showRecommendIfNeeded(owner, it)
                    }
                }
        }
    }

    private fun showRecommendIfNeeded(
        owner: LifecycleOwner,
        composite: LiveComposite,
    ) {
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
            recommendCheckTimestamp = 0
            return
        }

        val activity: Activity
        val fragmentManager: FragmentManager
        if (owner is AppCompatActivity) {
            activity = owner
            fragmentManager = owner.supportFragmentManager
        } else if (owner is Fragment) {
            activity = owner.requireActivity()
            // A fragment owner hosts the dialog in its parent fragment manager.
            fragmentManager = owner.parentFragmentManager
        } else {
            return
        }
        if (isActivityCovered(activity)) {
            recommendCheckTimestamp = 0
            return
        }

        val recommendDialog = GlobalRecommendDialog.newInstance(
            liveComposite = composite,
            refer = referrer
        )
        FragmentUtils.showDialog(
            dialogFragment = recommendDialog,
            tag = GlobalRecommendDialog::class.java,
            fragmentManager = fragmentManager,
            commitNow = false

        )
    }

    companion object {
        /**
         * Because this lives in the companion, one checker's stamp throttles every other checker
         * in the process.
         */
        var recommendCheckTimestamp: Long = 0

        // True when more than one window belonging to the activity is attached
        private fun isActivityCovered(activity: Activity): Boolean {
            val currentWindow = activity.window.decorView
            val currentWindowToken = currentWindow.windowToken
            // If reflection fails, the activity is treated as not covered.
            val windowList = readGlobalField<View>(fieldName = "mViews") ?: return false
            val currentWindowIndex = windowList.indexOfFirst {
                it == currentWindow
            }
            if (currentWindowIndex < 0) {
                return false
            }
            val windowLayoutParams = readGlobalField<WindowManager.LayoutParams>(fieldName = "mParams") ?: return false
            // The layout params at the decor view's index hold the activity window's own token.
            val parentWindowToken = windowLayoutParams.getOrNull(currentWindowIndex)?.token

            val activityRelatedWindows = ArrayList<WindowManager.LayoutParams>()
            for (layoutParams in windowLayoutParams) {
                // Counts windows whose token matches the decor's window token, windows with a null
                // token, and windows with the activity's own token. With the activity window alone
                // the count is 1 and the result is false. With a dialog sharing its token the
                // count is 2 and the result is true.
                if (layoutParams.token == currentWindowToken || layoutParams.token == null || layoutParams.token == parentWindowToken) {
                    activityRelatedWindows.add(layoutParams)
                }
            }
            return activityRelatedWindows.size > 1
        }

        // Reads a list field of the hidden WindowManagerGlobal singleton via reflection
        private fun <T> readGlobalField(fieldName: String): ArrayList<T>? {
            try {
                val windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
                val method = windowManagerGlobalClass.getMethod("getInstance")
                val windowManagerGlobalObject = method.invoke(null)
                val field = windowManagerGlobalClass.getDeclaredField(fieldName)
                field.isAccessible = true
                val windows = field[windowManagerGlobalObject]
                // A value that is not an ArrayList gives null, which callers treat as not covered.
                return windows as? ArrayList<T>
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
