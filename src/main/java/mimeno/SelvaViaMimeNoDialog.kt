/*
 * Shows a full-screen preview of the current user with a given decoration's guard effect.
 * newInstance turns the Decoration into JSON in the arguments, and onViewCreated parses it back
 * and builds a Guard from it and the current user. It then downloads both animation assets in a
 * coroutine tied to the view lifecycle, and only the background file is loaded into the
 * full-screen player. Once playback starts, the listener hides the loading view, stores the
 * background duration on the guard and hands the guard to the entrance view, and it hands the
 * guard over again on each repeat. Dismissing the dialog stops playback.
 */
package mimeno

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.config.CacheDirectories
import app.decor.Decoration
import app.decor.DecorationWidget.Guard
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import com.alibaba.fastjson.JSON
import download.FileCache
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import app.lanravel.real.view.pag.SkyPagView

/**
 * 自己装扮的守护预览弹窗。
 * 使用当前用户 + 传入的装扮配置，下载并播放守护背景动画与守护入场动画。
 */
class SelvaViaMimeNoDialog :
    BaseDialogPage(R.layout.dialog_self_decoration_guard_preview) {

    companion object {
        /**
         * Writes the decoration as JSON under "bundle_json", the key onViewCreated reads back, so
         * the page can be rebuilt from its arguments alone.
         */
        fun newInstance(
            decoration7: Decoration,
        ): SelvaViaMimeNoDialog {
            return SelvaViaMimeNoDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(decoration7))
                }
            }
        }
    }

    private val binding by viewBinding(PreviewBindingFunction)
    /**
     * Assigned in onViewCreated before the player callback is attached, so the listener only reads
     * it after it has been set.
     */
    private lateinit var guard: Guard

    private val downloader = FileCache()
    private val pagListener = object : SkyPagView.PagCallback {
        override fun onStart() {
            // 隐藏加载视图，记录背景动画时长后设置守护入场动画
            binding.loadingView.visibility = View.GONE
            // Integer division by 1000, so a duration of 5,400,500 is stored as 5400. It is set
            // before setGuard so the entrance view gets the updated guard.
            guard.backgroundPagDuration = binding.fullScreenView.duration() / 1000L
            binding.liveEffectGuardEntranceView.setGuard(guard)
        }

        override fun onRepeat() {
            // 重新设置守护入场动画
            binding.liveEffectGuardEntranceView.setGuard(guard)
        }

        override fun onEnd() {
            // 不做处理
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setFullScreen()
            .setDimAmount(0.8f)
            .build()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        dialog.window?.apply {
            // 保持屏幕常亮
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDialogDismiss(dialog: Dialog) {
        // Playback is stopped after the base dismiss handling runs.
        super.onDialogDismiss(dialog)
        // 弹窗关闭时停止 PAG 播放
        binding.fullScreenView.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or unparsable argument gives null instead of throwing, and the null leads to
        // dismissal below.
        val decoration7 = runCatching {
            JSON.parseObject(
                requireArguments().getString("bundle_json"),
                Decoration::class.java,
            )
        }.getOrNull()
        val user = UserSession.instance.currentUser
        if (decoration7 == null || user == null) {
            dismiss()
            return
        }

        // fromDecoration can return null, and the page then closes before any player setup.
        guard = Guard.fromDecoration(user, decoration7) ?: run {
            dismiss()
            return
        }

        binding.closeView.setOnClickListener {
            dismiss()
        }

        // 配置 PAG 背景动画播放器
        binding.fullScreenView.setScaleMode(3)
        binding.fullScreenView.pagCallback = pagListener
        binding.fullScreenView.setRepeatCount(0)
        // Scoped to the view lifecycle, so this work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.loadingView.visibility = View.VISIBLE
            val backgroundAnimationAssetUrl = guard.backgroundAnimationAssetUrl
            val contentAnimationAssetUrl = guard.contentAnimationAssetUrl
            // If either URL is empty, nothing is downloaded or played.
            if (backgroundAnimationAssetUrl.isEmpty() || contentAnimationAssetUrl.isEmpty()) return@launch

            val contentAnimationFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(contentAnimationAssetUrl)
            val contentAnimationDownloadResult = downloader.downloadWithRetry(contentAnimationAssetUrl, contentAnimationFile)
            // Stops the coroutine if it was cancelled during the content download, before the
            // background download starts.
            coroutineContext.ensureActive()

            val backgroundAnimationFile = CacheDirectories.ExternalCache.GiftCache.getGiftFile(backgroundAnimationAssetUrl)
            val backgroundAnimationDownloadResult = downloader.downloadWithRetry(backgroundAnimationAssetUrl, backgroundAnimationFile)
            // A null result from either download means playback never starts.
            if (null == contentAnimationDownloadResult || null == backgroundAnimationDownloadResult) return@launch

            // Only the background file is handed to the player. The content file is downloaded but
            // not loaded here.
            binding.fullScreenView.composition = PAGFile.Load(backgroundAnimationDownloadResult.absolutePath)
            binding.fullScreenView.playPag()
        }
    }

}
