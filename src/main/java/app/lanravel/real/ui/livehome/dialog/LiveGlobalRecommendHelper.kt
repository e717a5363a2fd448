/*
 * Watches a page's lifecycle and, on resume, may show one randomly picked live recommendation in a
 * dialog. onResume checks a shared cooldown, the streaming state and whether another window covers
 * the activity. It then waits three seconds, stamps the cooldown and calls startFetch. startFetch
 * loads the "recommend" list, builds composites off the main thread and passes one to showDialog,
 * which checks the lifecycle and window cover again before showing. When a lifecycle or
 * window-cover check stops the flow, the cooldown is reset to zero, and onPause cancels both jobs.
 */
package app.lanravel.real.ui.livehome.dialog

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.service.LiveService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.support.FragmentUtils
import live.model2.LiveComposite
import app.live.composite.LiveComposer
import live.recommend.GlobalRecommendDialog

/**
 * 全局直播推荐弹窗帮助类
 *
 * 页面 Resume 后，若距上次检查超过 1 分钟、当前未在直播且页面未被其他窗口覆盖，
 * 则延迟后拉取推荐列表，并随机选取一项弹出推荐弹窗。
 * 页面 Pause 时自动取消相关任务。
 */
class LiveGlobalRecommendHelper(
    lifecycleOwner: LifecycleOwner,
    private val refer: String
) {
    // 检查任务协程
    private var checkJob: Job? = null

    // 拉取推荐列表协程
    private var fetchJob: Job? = null

    // 防止高频重复弹窗，全局静态字段（约 1 分钟间隔）
    companion object {
        /**
         * Shared by every helper instance and measured in SystemClock.uptimeMillis units. It
         * starts at 0, so the first resume passes once uptime exceeds the interval.
         */
        var recommendCheckTimestamp: Long = 0L
        /**
         * The comparison is strict: with a stamp of 100000, a resume at 160000 is skipped and one
         * at 160001 goes ahead.
         */
        private const val RECOMMEND_CHECK_INTERVAL = 60 * 1000L

        /**
         * 通过 WindowManagerGlobal 中的窗口列表检测当前页面是否被其他窗口覆盖
         */
        private fun isCoveredByOtherWindow(activity: Activity): Boolean {
            val activityView: View = activity.window.decorView
            // Token of the decor view's window, compared below against each window's
            // LayoutParams.token.
            val activityToken = activityView.windowToken
            // 通过反射获取所有 View 和 LayoutParams
            val rootViews: MutableList<View> = readWindowManagerList("mViews") ?: return false
            // The views and params in WindowManagerGlobal are parallel lists, so this index also
            // locates the activity's own params.
            val windowIndex = rootViews.indexOfFirst { it == activityView }
            if (windowIndex < 0) return false
            val rootParams: MutableList<WindowManager.LayoutParams> =
                readWindowManagerList("mParams") ?: return false

            // The activity's own entry always passes the filter below, because its token is either
            // null or equal to this value. The count is therefore at least one.
            val activityWindowToken = rootParams.getOrNull(windowIndex)?.token
            // Keeps windows with no token or with a token tied to this activity. For example, the
            // activity plus a dialog on its token gives 2, so the page counts as covered.
            val visibleWindows = rootParams.filter { params ->
                // 与当前Activity无token或token属于同一窗口（例如弹窗或子Window）才保留
                params.token == null || params.token == activityToken || params.token == activityWindowToken
            }
            // 当前activity之外还有同一窗口的其他窗口则判定为被覆盖
            return visibleWindows.size > 1
        }

        /**
         * 通过反射读取 WindowManagerGlobal 中的窗口集合字段
         *
         * @param fieldName 字段名称 (例如 "mViews" 或 "mParams")
         * @return 泛型 List, 如果失败则返回 null
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> readWindowManagerList(fieldName: String): ArrayList<T>? {
            return try {
                val clazz = Class.forName("android.view.WindowManagerGlobal")
                val windowManagerGlobal = clazz.getMethod("getInstance").invoke(null)
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                // as? only checks that the field is an ArrayList; the element type T is not
                // checked.
                field[windowManagerGlobal] as? ArrayList<T>
            } catch (e: Exception) {
                // Any reflection failure, such as a missing field, is printed and returned as
                // null.
                e.printStackTrace()
                null
            }
        }
    }

    init {
        // 启动生命周期监听，自动触发弹窗检测与拉取
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // 自动获取传入的 lifecycleOwner 所在的活动 Activity
                val activity: Activity = when (owner) {
                    is FragmentActivity -> owner // Activity
                    is Fragment -> owner.requireActivity() // Fragment
                    else -> return
                }
                val fragmentManager: FragmentManager? = when (owner) {
                    is FragmentActivity -> owner.supportFragmentManager // Activity
                    is Fragment -> owner.parentFragmentManager // Fragment
                    else -> null
                }
                // 判断冷却间隔和Activity可见性
                val now = SystemClock.uptimeMillis()
                // The cooldown is checked here but stamped only after the delay. A pause within
                // the three seconds therefore leaves it unchanged, and the next resume checks
                // again.
                if (now - recommendCheckTimestamp > RECOMMEND_CHECK_INTERVAL &&
                    !LiveService.instance.isStreaming() &&
                    !isCoveredByOtherWindow(activity)
                ) {
                    checkJob = owner.lifecycleScope.launch {
                        // 延迟 3 秒后再拉取推荐
                        delay(3_000L)
                        // Stamped before fetching so other pages that resume meanwhile skip their
                        // check. The lifecycle and cover checks in startFetch and showDialog set
                        // it back to 0 when they stop.
                        recommendCheckTimestamp = SystemClock.uptimeMillis()
                        startFetch(owner)
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                // Cancelling checkJob during its delay keeps the fetch from starting, and
                // cancelling fetchJob drops a pending result, so no dialog appears after a pause.
                cancelAllJobs()
            }
        })
    }

    /**
     * 启动推荐数据拉取流程
     * @param owner lifecycleOwner，用于获取activity和FragmentManager
     */
    private fun startFetch(owner: LifecycleOwner) {
        // 只允许在 RESUMED 状态下拉取，其他状态清除冷却
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Resetting lets the next resume proceed without waiting out the cooldown.
            recommendCheckTimestamp = 0L
            return
        }
        // Each helper runs only one fetch at a time; a new fetch replaces the old one.
        fetchJob?.cancel() // 重置前一次请求
        fetchJob = owner.lifecycleScope.launch {
            // The map step runs on Dispatchers.IO through flowOn, while collect runs in
            // lifecycleScope. An error from the request or the mapping is printed and ends the
            // flow without a dialog.
            LiveApi.getLives(null, "recommend")
                .map { response ->
                    // 构建各类型数据的映射表，方便依赖关联
                    val userMap = response.users.associateBy { it.uuid }
                    // associateBy keeps the last item for a repeated uuid. Items that
                    // buildLiveComposite returns null for are dropped, and if none remain,
                    // randomOrNull gives null and nothing is shown.
                    val liveMap = response.lives.associateBy { it.uuid }
                    val roomMap = response.rooms.associateBy { it.uuid }
                    // 使用解析器遍历解析推荐列表为结构化卡片
                    response.page.list.mapNotNull { data ->
                        LiveComposer.buildLiveComposite(data, liveMap, userMap, roomMap)
                    }.randomOrNull() // 随机取一项
                }
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { composite ->
                    // 有效数据时弹窗
                    composite?.let { showDialog(owner, it) }
                }
        }
    }

    /** 取消所有主动请求和状态检测 Job，防泄漏/重复 */
    private fun cancelAllJobs() {
        checkJob?.cancel()
        fetchJob?.cancel()
    }

    /**
     * 弹窗调起动作
     * @param owner 生命周期安全持有者
     * @param composite 推荐弹窗模型内容
     */
    private fun showDialog(owner: LifecycleOwner, composite: LiveComposite) {
        // 再次检测生命周期，确保依旧处于 RESUMED 状态
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // The page left RESUMED during the fetch; clearing the cooldown lets the next resume
            // retry.
            recommendCheckTimestamp = 0L
            return
        }

        // 自动获取传入的 lifecycleOwner 所在的活动 Activity
        val activity: Activity
        val fragmentManager: FragmentManager
        // Only Activity and Fragment owners get this far, since onResume returns early for any
        // other owner. A Fragment shows the dialog through its parentFragmentManager.
        when (owner) {
            is FragmentActivity -> { // Activity
                activity = owner
                fragmentManager = owner.supportFragmentManager
            }

            is Fragment -> { // Fragment
                activity = owner.requireActivity()
                fragmentManager = owner.parentFragmentManager
            }

            else -> return
        }

        // 若Activity被覆盖则不弹
        if (isCoveredByOtherWindow(activity)) {
            // A window that appeared during the fetch blocks the dialog, and the cooldown is
            // cleared for the next resume.
            recommendCheckTimestamp = 0L
            return
        }

        // 调用对话框工具统一弹出
        FragmentUtils.showDialog(
            GlobalRecommendDialog.newInstance(composite, refer),
            GlobalRecommendDialog::class.java,
            fragmentManager,
            false
        )
    }
}
