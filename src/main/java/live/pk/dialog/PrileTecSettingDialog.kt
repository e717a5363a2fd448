/*
 * Builds the PK settings sheet in code, fills it from the server, then sends each change the host
 * makes. onCreateView creates the switch and the duration buttons and assigns the lateinit fields
 * that onViewCreated and the update calls use later. The loaded settings are written into the
 * views with applyingSettings set, so the change listeners skip their requests. Changes the host
 * makes go out through updateInvitation or updateDuration. Requests run in the view's lifecycle
 * scope, and network errors show as toasts.
 */
package live.pk.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.dialog2.BottomSheetPage
import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LivePkApi
import app.lanravel.real.ui.live.service.LiveService
import app.util.ToastUtils
import app.util2.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The host's PK (团战) settings for the live in progress: whether other lives may invite it, and
 * how long its PKs last. While a PK is on and the host may end it, it also offers to end the PK.
 * The views are built here; no layout stands for this sheet.
 */
class PrileTecSettingDialog : BottomSheetPage() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads them to show the loaded
     * settings.
     */
    private lateinit var invitationSwitch: SwitchCompat
    private lateinit var durationGroup: RadioGroup

    /** Set while the views show the server's settings, so that doing so sends nothing back. */
    private var applyingSettings = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = DimensionUtils.dpToPxInt(16)
        val repository = LiveService.instance.streamingRepository
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = "团战设置"
                textSize = 17f
                gravity = Gravity.CENTER
            })
            invitationSwitch = SwitchCompat(context).apply {
                text = "接受其他直播间的团战邀请"
                setPadding(0, padding, 0, padding)
                setOnCheckedChangeListener { _, checked -> if (!applyingSettings) updateInvitation(checked) }
            }
            addView(invitationSwitch)
            addView(TextView(context).apply { text = "团战时长" })
            durationGroup = RadioGroup(context).apply {
                orientation = RadioGroup.HORIZONTAL
                // Each button's tag is its length in seconds as a Long, which the group's listener
                // and the loaded settings compare against; 600L shows as 10分钟 by integer division.
                DURATIONS.forEach { seconds ->
                    addView(RadioButton(context).apply {
                        id = View.generateViewId()
                        tag = seconds
                        text = "${seconds / 60}分钟"
                    })
                }
                setOnCheckedChangeListener { group, checkedId ->
                    val seconds = group.findViewById<View>(checkedId)?.tag as? Long ?: return@setOnCheckedChangeListener
                    if (!applyingSettings) updateDuration(seconds)
                }
            }
            addView(durationGroup)
            // Decided once, here: the end button appears only with a repository in PK play mode
            // and canEndPk true, and a null permission hides it.
            if (repository != null && repository.isInPKPlayMode() && repository.livePermission?.canEndPk == true) {
                addView(Button(context).apply {
                    text = "结束团战"
                    setOnClickListener { endPk() }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a live in progress the sheet closes and no settings are loaded.
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid ?: return dismiss()
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.getSettings(liveUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { config ->
                    applyingSettings = true
                    // A pkDuration that matches no button's tag leaves the group's checked button
                    // unchanged.
                    invitationSwitch.isChecked = config.allowPkInvitation
                    (0 until durationGroup.childCount).map { durationGroup.getChildAt(it) }
                        .firstOrNull { it.tag == config.pkDuration }
                        ?.let { durationGroup.check(it.id) }
                    // The flag is cleared only after check(), since the group's listener runs
                    // during that call and would otherwise send the loaded duration back.
                    applyingSettings = false
                }
        }
    }

    private fun updateInvitation(allow: Boolean) {
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.updateSettingsForInvitation(liveUuid, allow)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    // The switch goes back to what the server still holds.
                    applyingSettings = true
                    // Restored under the flag so the switch listener does not send the reverted
                    // value.
                    invitationSwitch.isChecked = !allow
                    applyingSettings = false
                }
                .collect { }
        }
    }

    /**
     * A failed update is only toasted; the checked button stays as the host chose it.
     */
    private fun updateDuration(seconds: Long) {
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.updateSettingsForDuration(liveUuid, seconds)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { }
        }
    }

    private fun endPk() {
        // With no PK uuid the sheet closes; a successful end closes it too.
        val pkUuid = LiveService.instance.streamingRepository?.pkRepository?.pkUuid ?: return dismiss()
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.endPk(pkUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { dismiss() }
        }
    }

    /**
     * The order of DURATIONS gives the buttons' left-to-right order.
     */
    private companion object {
        /** The PK lengths a host may choose, in seconds. */
        val DURATIONS = listOf(300L, 600L, 900L, 1200L)
    }
}
