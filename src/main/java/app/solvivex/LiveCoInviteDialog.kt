/*
 * Shows a mic invitation that newInstance stores as JSON in the fragment arguments and
 * onViewCreated parses back. If the invite parses and the live service has a streaming repository,
 * the dialog becomes non-cancelable and wires its two buttons; otherwise it dismisses itself at
 * once. Accepting first checks RECORD_AUDIO. If the permission is missing, the permission dialog
 * is shown, and its result clicks the accept button again. Declining sends the response and closes
 * immediately, while accepting keeps the dialog open behind a loading indicator until the response
 * arrives.
 */
package app.solvivex

import android.Manifest
import android.os.Bundle
import android.view.View
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import app.support.PermissionChecker
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.util.ToastUtils
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import coroutine.UiScope
import fg.LoadingDialogFragment
import colive.CoLiveInviteInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.lanravel.binding.AvatarEditDialogBinding
import ui.storagepermission.AudioRecordPermissionDialog
import liveroom2.LiveSessionFacade

/**
 * Asks the viewer to join the mic. Both buttons answer the same invitation through
 * respondCoLiveInvitation: cancel declines and done accepts.
 */
class LiveCoInviteDialog : BaseDialogPage(R.layout.dialog_live_viewer_co_invite) {
    companion object {
        /**
         * Stores the invite as a JSON string under bundle_json, the same key onViewCreated reads
         * back.
         */
        fun newInstance(composite: CoLiveInviteInfo): LiveCoInviteDialog {
            return LiveCoInviteDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(composite))
                }
            }
        }
    }

    private val binding by viewBinding(AvatarEditDialogBinding::bind)

    private val avatarSize = DimensionUtils.dpToPxInt(70)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val streamingRepository = LiveService.instance.streamingRepository
        // A parse failure is printed and becomes null, which leads to the dismiss branch below.
        val composite = kotlin.runCatching {
            JSON.parseObject(requireArguments().getString("bundle_json"), CoLiveInviteInfo::class.java)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()

        if (streamingRepository != null && composite != null) {
            // Non-cancelable, so the viewer has to answer through one of the two buttons.
            isCancelable = false

            binding.avatarWidgetView.loadWidgetImage(
                composite.inviter.effectWidget?.imageUuid,
                avatarSize
            )
            binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(composite.inviter.avatarUuid, avatarSize))
            binding.titleView.text = "${composite.inviter.name}邀请你上麦"

            binding.cancelView.setOnClickListener {
                sendInvite(streamingRepository, composite, it)
            }
            binding.doneView.setOnClickListener {
                requestMicAndInvite(streamingRepository, composite, it)
            }
            // When the permission dialog reports back, clicking done re-enters
            // requestMicAndInvite, which checks the permission again before responding.
            AudioRecordPermissionDialog.listenForResult(this) {
                binding.doneView.performClick()
            }
        } else {
            dismiss()
        }
    }

    private fun sendInvite(
        streamingRepository: LiveSessionFacade,
        composite: CoLiveInviteInfo,
        it: View
    ) {
        // UiScope is not tied to this dialog's view, so the decline request still starts even
        // though dismiss follows right away; any error is ignored by the empty catch.
        UiScope.launch {
            streamingRepository.respondCoLiveInvitation(composite.invitation.uuid, false)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {
                }
        }
        dismiss()
    }

    private fun requestMicAndInvite(
        streamingRepository: LiveSessionFacade,
        composite: CoLiveInviteInfo,
        it: View
    ) {
        val granted = PermissionChecker.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        if (!granted) {
            AudioRecordPermissionDialog.showFromFragment(this)
            return
        }
        // Tied to the view lifecycle, so the request stops if the view is destroyed; the loading
        // dialog is shown on the parent manager before the request starts.
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogFragment.create().show2(this@LiveCoInviteDialog.parentFragmentManager)
            streamingRepository.respondCoLiveInvitation(composite.invitation.uuid, true)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(this@LiveCoInviteDialog.parentFragmentManager)
                    ToastUtils.showMessage(it)
                }
                .collect {
                    // A successful response closes both the loading indicator and this dialog.
                    LoadingDialogFragment.dismiss(this@LiveCoInviteDialog.parentFragmentManager)
                    dismiss()
                }
        }
    }
}
