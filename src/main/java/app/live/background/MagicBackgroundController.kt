/*
 * Shows an animated PAG background for a live room and hides it again once its expiry time passes.
 * attachView must run first: it sets up the view, stores it and registers the controller for
 * lifecycle callbacks. Without it, playBackground returns at once. playBackground downloads the
 * asset on the IO dispatcher, then loads and plays it on the lifecycle scope, and passes expireAt
 * to restartExpiry. restartExpiry runs a countdown and, at zero, hides the view and clears the
 * background on the shared live model. pagView and expireJob are the shared state, and onDestroy
 * releases both.
 */
package app.live.background

import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.pag.SkyPagView
import app.bitmap.flow.TimerFlows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import app.config.CacheDirectories
import app.background.MagicBackground
import download.FileCache

class MagicBackgroundController : DefaultLifecycleObserver {

    /** 用于将远程地址下载为本地文件 */
    private val downloader = FileCache()

    /** PAG 播放控件 */
    private var pagView: SkyPagView? = null

    /** 到期检查定时任务 */
    private var expireJob: Job? = null

    /**
     * 将外部传入的 PAG 视图绑定到控制器，并绑定生命周期以触发 onDestroy 回收
     */
    fun attachView(pagView: SkyPagView, lifecycleOwner: LifecycleOwner) {
        pagView.setRepeatCount(0)
        pagView.setScaleMode(3)
        this.pagView = pagView
        // Registering here is what makes onDestroy run later, so the view reference and the timer
        // are released with the owner.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 播放魔幻背景：
     * - 若入参为空或已过期，则隐藏视图；
     * - 否则异步下载 PAG 文件，加载并播放，同时根据 expireAt 计划到期处理任务。
     */
    fun playBackground(magicBackground: MagicBackground?, lifecycleScope: LifecycleCoroutineScope) {
        // If no view is attached, or onDestroy has already cleared it, the call does nothing, not
        // even hide.
        val view = pagView ?: return
        if (magicBackground == null || magicBackground.isExpire) {
            view.isVisible = false
            view.stop()
            return
        }
        lifecycleScope.launch {
            // 下载并定位到播放文件
            val file = withContext(Dispatchers.IO) {
                val url = magicBackground.animationAssetUrl
                val dest = CacheDirectories.ExternalCache.GiftCache.getGiftFile(url)
                downloader.downloadWithRetry(url, dest)
            } ?: return@launch
            view.isVisible = true
            view.setComposition(PAGFile.Load(file.absolutePath))
            view.playPag()
            // 重新安排到期任务
            restartExpiry(magicBackground.expireAt, lifecycleScope)
        }
    }

    /**
     * 基于到期时间重新安排定时任务：到期后隐藏控件；若关联了 streamingRepository 的直播信息，一并清空 magicBackground。
     */
    private fun restartExpiry(expireAt: Long, scope: LifecycleCoroutineScope) {
        // Cancelling first keeps only one timer alive, so a newer background's expiry replaces the
        // older one.
        expireJob?.cancel()
        expireJob = scope.launch {
            // Integer division truncates: with expireAt 90,500 ms ahead this gives 90. A time
            // already past gives a negative count.
            val remainingTimeSeconds = ((expireAt - System.currentTimeMillis()) / 1_000)
            TimerFlows.countdownFlow(remainingTimeSeconds)
                .flowOn(Dispatchers.IO)
                .catch { error -> }
                .collect { time ->
                    if (time <= 0L) {
                        pagView?.isVisible = false
                        pagView?.stop()
                        LiveService.instance.streamingRepository?.liveComposite?.magicBackground = null
                    }
                }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        expireJob?.cancel()
        pagView?.stop()
        pagView = null
    }
}
