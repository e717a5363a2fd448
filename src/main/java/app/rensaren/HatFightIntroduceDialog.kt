/*
 * Shows a bottom sheet that introduces the hat fight and lists its default hats. onDialogCreated
 * sets up the sheet: no dimming, expanded state, a custom background and system bar styling. It
 * also caps the sheet at 90% of the coordinator height. onViewCreated wires the close button and
 * binds HatListBinder to the list layout, then loads the default hats from DorteRiaApi into that
 * binder. A load failure is only printed, and the list stays as it was.
 */
package app.rensaren

import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.dialog2.BottomSheetPage
import app.drawable.DorteRiaFightDrawable
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.DorteRiaApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.lanravel.binding.HatIntroduceBinding

/**
 * 头饰战玩法介绍弹窗。
 */
class HatFightIntroduceDialog : BottomSheetPage(R.layout.dialog_live_hat_fight_introduce) {
    private val binding by viewBinding(HatIntroduceBinding::bind)
    /**
     * Created on first use. It is only touched from main-thread callbacks, because flowOn moves
     * just the upstream request to IO.
     */
    private val hatListBinder by lazy(LazyThreadSafetyMode.NONE) { HatListBinder() }

    override fun onDialogCreated(
        dialog: BottomSheetDialog,
        savedInstanceState: Bundle?
    ) {
        super.onDialogCreated(dialog, savedInstanceState)
        // A dim of 0 leaves the content behind the sheet undarkened.
        dialog.window?.setDimAmount(0f)
        // 尝试获取 Bottom Sheet 容器
        val coordinatorLayout =
            dialog.delegate.findViewById<ViewGroup>(
                com.google.android.material.R.id.coordinator
            ) ?: return

        // If either Material container is not found, the method returns here and also skips the
        // background and system bar setup below.
        val containerLayout =
            dialog.delegate.findViewById<ViewGroup>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return

        // 配置 BottomSheetBehavior
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Runs on every layout pass of the content. For example, with a 2000 px coordinator the
        // cap is 1800. Content 2100 px tall fixes the container at 1800 with a peek of 1800, while
        // content 1200 px tall gives a peek of 1200.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val maxHeight = (coordinatorLayout.height * 0.9f).toInt()
            if (binding.root.height > maxHeight) {
                // 内容高度超过最大限制，设置固定高度
                containerLayout.setHeight(maxHeight)
                // 更新 peekHeight
                dialog.behavior.setPeekHeightIfChanged(maxHeight)
            } else {
                // 内容高度未超过最大限制，peekHeight 使用内容高度
                dialog.behavior.setPeekHeightIfChanged(binding.root.height)
            }
        }

        val context = requireContext()
        // The drawable is set on the sheet container, so it lies behind the whole sheet, not just
        // the content view.
        containerLayout.background = DorteRiaFightDrawable(context)
        // A navigation bar color of 0 is fully transparent, and the status bar is not put in light
        // mode.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    private fun observeHats() {
        viewLifecycleOwner.lifecycleScope.launch {
            DorteRiaApi.getHatFightDefaultHats()
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    e.printStackTrace()
                }
                .collect {
                    hatListBinder.submitHats(it)
                }
        }
    }

    private fun setupHatList() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        // Bound with the view lifecycle owner so the binding follows the view, not the fragment.
        hatListBinder.bind(binding.hatIntroduceLayout, viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化头饰列表
        setupHatList()

        // 获取头饰列表
        observeHats()
    }
}
