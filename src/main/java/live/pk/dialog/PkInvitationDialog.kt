package live.pk.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LivePkApi
import app.lanravel.real.ui.live.service.LiveService
import app.richtext.LiveEvent
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The PK (团战) invitations the live has received: the earliest one still pending is shown, and
 * the host accepts or refuses it. The live's socket adds them (LiveService), the room's fragment
 * opens this dialog when their count grows; the count is cleared when it closes.
 */
class PkInvitationDialog : DialogFragment() {

    private val invitations: List<LiveEvent.PKInvitationReceived>
        get() = LiveService.instance.streamingRepository?.pkInvitationList.orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val invitation = invitations.firstOrNull()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("团战邀请")
            .setMessage(invitation?.let { message(it) })
            .setPositiveButton("接受", null)
            .setNegativeButton("拒绝", null)
            .create()
        dialog.setOnShowListener {
            // The buttons are set here so that a click does not close the dialog before the
            // answer is sent.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { answer(dialog, "accepted") }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { answer(dialog, "rejected") }
        }
        if (invitation == null) dismiss()
        return dialog
    }

    private fun message(invitation: LiveEvent.PKInvitationReceived): String {
        val minutes = invitation.pkDuration / 60
        return "「${invitation.fromRoom.name.orEmpty()}」邀请你进行${minutes}分钟的团战"
    }

    private fun answer(dialog: AlertDialog, status: String) {
        val repository = LiveService.instance.streamingRepository ?: return dismiss()
        val invitation = invitations.firstOrNull() ?: return dismiss()
        lifecycleScope.launch {
            LivePkApi.answerInvitation(repository.liveUuid, invitation.fromLiveUuid, status)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    (repository.pkInvitationList as? MutableList)?.remove(invitation)
                    val next = invitations.firstOrNull()
                    // An accepted PK starts through the live's socket, which drops the others.
                    if (status == "accepted" || next == null) {
                        dismiss()
                    } else {
                        dialog.setMessage(message(next))
                    }
                }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LiveService.instance.streamingViewModel?.pkViewModel?.clearInviteReceived()
    }

    companion object {
        fun newInstance() = PkInvitationDialog()
    }
}
