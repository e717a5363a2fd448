/*
 * Shows a bottom sheet where the host of the current stream sees the fight duration and default
 * hats, can change the duration and can start the fight. onDialogCreated sizes and styles the
 * sheet. onViewCreated takes the active streaming repository, or dismisses the sheet if there is
 * none, before setupViews and observeFightState run, since both need it. fightDurationMillis is
 * shared state. The settings load and successful duration updates write it. showTimeLayout and the
 * time dialog read it. A picked time comes back through a fragment result, is sent to the server
 * and is stored only once the server accepts it.
 */
package app.rensaren

import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.bitmap.codec.clickWithTrigger
import app.dialog2.BottomSheetPage
import app.drawable.DorteRiaFightDrawable
import app.flow.catchNetworkWithCallback
import liveroom2.LiveSessionFacade
import fg.LoadingDialogFragment
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.HatTimeSettingBinding
import app.lanravel.real.network.api.DorteRiaApi
import app.lanravel.real.ui.live.service.LiveService
import app.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * 帽子战开始弹窗，可设置对战时长并开始对战
 */
class DorteRiaFightStartDialog : BottomSheetPage(R.layout.dialog_live_hat_fight_start) {

    /**
     * Starts at 15 minutes (900000 ms). The server setting loaded in observeFightState replaces
     * it, and so does each accepted update from submitFightDuration.
     */
    private var fightDurationMillis: Long = 15 * 60 * 1000L

    /**
     * Assigned in onViewCreated before any method reads it. When no stream exists, onViewCreated
     * returns before setup, so nothing touches it uninitialised.
     */
    private lateinit var streamingRepository: LiveSessionFacade

    private val binding by viewBinding(HatTimeSettingBinding::bind)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        HatListBinder()
    }

    companion object {
        /**
         * 直播间帽子战弹窗
         * @param liveUuid 直播间的uuid
         * @return DorteRiaFightStartDialog
         */
        fun newInstance(liveUuid: String): DorteRiaFightStartDialog {
            return DorteRiaFightStartDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_live_uuid", liveUuid)
                }
            }
        }
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        dialog.window?.setDimAmount(0f)

        // If either internal Material view is missing, the method returns early and skips the
        // expanded state, the height cap, the background and the system bar setup.
        val coordinator =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs on every layout pass and caps the sheet at 90% of the coordinator. With a 2000 px
        // coordinator the cap is 1800. Content of 1900 px sets both the sheet height and the peek
        // height to 1800. Content of 1200 px only sets the peek height to 1200.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val maxHeight = (0.9f * coordinator.height).toInt()
            if (binding.root.height > maxHeight) {
                // 内容高度超出90%区域
                bottomSheet.setHeight(maxHeight)
                dialog.behavior.setPeekHeightIfChanged(maxHeight)
            } else {
                dialog.behavior.setPeekHeightIfChanged(binding.root.height)
            }
        }

        bottomSheet.background = DorteRiaFightDrawable(requireContext())
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 取当前推流的直播间
        streamingRepository = LiveService.instance.streamingRepository ?: run {
            // 消失弹窗
            dismiss()
            return
        }
        setupViews()
        observeFightState()
    }

    private fun hideTimeLayout() {
        binding.timeLayout.isVisible = false
    }

    private fun showTimeLayout() {
        binding.timeLayout.isVisible = true
        // Below one minute the label shows seconds, otherwise whole minutes with the remainder cut
        // off. For example, 45000 gives "45秒" and 90000 gives "1分钟".
        binding.timeView.text = if (fightDurationMillis < 60000) {
            "${fightDurationMillis / 1000}秒"
        } else {
            "${fightDurationMillis / 60000}分钟"
        }
    }

    /**
     * 开始帽子战
     */
    private fun startFight() {
        LoadingDialogFragment.create().show2(parentFragmentManager)
        // isInvisible keeps the button's space while the spinner shows. onCompletion closes the
        // loading dialog on both success and failure. The catch step restores the button, and a
        // successful emission closes the whole sheet.
        binding.doneView.isInvisible = true
        binding.loadingView.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            DorteRiaApi.startHatFight()
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                }.catchNetworkWithCallback {
                    binding.doneView.isVisible = true
                    binding.loadingView.isVisible = false
                    ToastUtils.showMessage(it)
                }
                .collect {
                    dismiss()
                }
        }
    }

    /**
     * 提交倒计时时间
     * @param duration Long 时间单位毫秒
     */
    private fun submitFightDuration(duration: Long) {
        LoadingDialogFragment.create().show2(parentFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            DorteRiaApi.updateHatFightSettingDuration(streamingRepository.liveComposite.room.uuid, duration)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    // The local duration changes only after the server accepts it, so a failed
                    // request leaves the previous value and label in place.
                    fightDurationMillis = duration
                    showTimeLayout()
                }
        }
    }

    /**
     * 有2件事
     * 1、获取帽子战时长配置
     * 2、获取默认配置的帽子，并显示在对话框中
     */
    private fun observeFightState() {
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                // The two requests run in sequence. If the duration request fails, the catch step
                // hides the time layout and the hats are never requested. ensureActive stops the
                // flow before the second request if the view's scope was cancelled in between.
                val defaultHatFightSetting = DorteRiaApi.getHatFightSetting(streamingRepository.liveComposite.room.uuid).single()
                fightDurationMillis = defaultHatFightSetting.toLong()
                currentCoroutineContext().ensureActive()
                emit(DorteRiaApi.getHatFightDefaultHats().single())
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    hideTimeLayout()
                }.collect {
                    // The time row appears only after both requests succeed, and it then shows the
                    // duration loaded from the server.
                    showTimeLayout()
                    adapter.submitHats(it)
                }
        }
    }

    private fun setupViews() {
        // The key must match what DorteRiaTimeDialog sends. It is registered on
        // childFragmentManager because that is where the time dialog is shown. The value is
        // treated as milliseconds.
        childFragmentManager.setFragmentResultListener("DorteRiaTimeDialog.request_key", this) { _, result ->
            submitFightDuration(result.getLong("bundle_count"))
        }
        adapter.bind(binding.hatIntroduceLayout, viewLifecycleOwner)
        binding.timeLayout.setOnClickListener {
            // Passes the current duration so the time dialog opens with it. The chosen value
            // returns through the listener registered above.
            FragmentUtils.showDialog(
                DorteRiaTimeDialog.newInstance(fightDurationMillis), DorteRiaTimeDialog::class.java, childFragmentManager, false
            )
        }
        binding.doneView.clickWithTrigger {
            startFight()
        }
    }
}
