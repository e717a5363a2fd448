/*
 * Plays a full-screen preview of a mount animation for the current user. onViewCreated parses the
 * Decoration JSON from the arguments and combines it with the session user to build a
 * DecorationWidget.Mount. If either is missing, or no mount can be built, the dialog dismisses
 * itself. A coroutine tied to the view lifecycle downloads the animation file into the gift cache
 * and plays it. pagCallback then hides the loading view and fills the mount text. Playback is
 * stopped when the dialog is dismissed.
 */
package cyrelix

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.decor.Decoration
import app.decor.DecorationWidget
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.config.CacheDirectories
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.binding.EffectMountBinding
import app.lanravel.real.R
import app.lanravel.real.view.pag.SkyPagView
import com.alibaba.fastjson.JSON
import download.FileCache
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGScaleMode

class SelvaViaMountPreviewDialog : BaseDialogPage(R.layout.dialog_self_decoration_mount_preview) {

    private val binding by viewBinding(EffectMountBinding::bind)

    companion object {
        fun newInstance(decoration: Decoration) =
            SelvaViaMountPreviewDialog().apply {
                arguments = bundleOf("bundle_json" to JSON.toJSONString(decoration))
            }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig =
        CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setFullScreen()
            .setDimAmount(0.8f)
            .build()

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // Keeps the display awake while the preview is on screen.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDialogDismiss(dialog: Dialog) {
        super.onDialogDismiss(dialog)

        // Stops the PAG view so playback does not continue once the dialog is gone.
        binding.fullScreenView.stop()
    }

    private val assetLoader = FileCache()

    /**
     * Assigned in onViewCreated before pagCallback is attached to the view, because every callback
     * reads it; on the early-dismiss paths it is never set.
     */
    private lateinit var mount: DecorationWidget.Mount

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or malformed JSON becomes null here instead of throwing, and that
        // leads to dismiss below.
        val decoration =
            runCatching { JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java) }
                .getOrNull()
        val user = UserSession.instance.currentUser
        if (decoration == null || user == null) {
            dismiss()
            return
        }

        mount = DecorationWidget.Mount.fromDecoration(user, decoration) ?: run {
            dismiss()
            return
        }

        binding.closeView.setOnClickListener(::onCloseClick)

        binding.fullScreenView.setScaleMode(PAGScaleMode.Zoom)
        binding.fullScreenView.pagCallback = pagCallback
        binding.fullScreenView.setRepeatCount(0)

        viewLifecycleOwner.lifecycleScope.launch {
            binding.loadingView.isVisible = true

            val animationAssetUrl = mount.animationAssetUrl
            // An empty URL ends the coroutine with the loading view still shown and nothing
            // played.
            if (animationAssetUrl.isEmpty()) return@launch

            val file = CacheDirectories.ExternalCache.GiftCache.getGiftFile(animationAssetUrl)

            // A null result (no file) skips playback, which leaves the loading view visible.
            assetLoader.downloadWithRetry(animationAssetUrl, file)
                ?.let { result ->
                    binding.fullScreenView.setComposition(PAGFile.Load(result.absolutePath))
                    binding.fullScreenView.play()
                }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private val pagCallback = object : SkyPagView.PagCallback {
        override fun onStart() {
            binding.loadingView.isVisible = false

            // Integer division truncates, so a duration() of 5,400,000 gives 5400.
            mount.duration = binding.fullScreenView.duration() / 1000L
            binding.mountTextView.setMount(mount)
        }

        override fun onEnd() {

        }

        override fun onRepeat() {
            // The mount text is reapplied on each loop of the animation.
            binding.mountTextView.setMount(mount)
        }
    }
}
