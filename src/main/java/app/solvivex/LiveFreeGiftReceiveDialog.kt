/*
 * Tells the viewer they have watched for a given number of seconds and can claim a free gift; Send
 * closes the dialog and opens the gift panel. The period comes from the arguments set by
 * newInstance, and the current time is written to KvStore each time the view is created. Back
 * press and outside touches are disabled, so only the close and send buttons end the dialog.
 */
package app.solvivex

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.session.KvStore
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.binding.SendCountDialogBinding

class LiveFreeGiftReceiveDialog : BaseDialogPage(R.layout.dialog_live_free_gift_receive) {
    companion object {
        fun newInstance(period: Int): LiveFreeGiftReceiveDialog {
            return LiveFreeGiftReceiveDialog().apply {
                arguments = Bundle().apply {
                    putInt("period", period)
                }
            }
        }
    }

    private val binding by viewBinding(SendCountDialogBinding::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when no period was stored, and both texts would then show 0.
        val period = requireArguments().getInt("period")
        binding.countView.text = "你已观看${period}s"
        binding.descView.text = "在语聊房内呆够${period}s即可免费领一把火哦！"

        // Rewritten in epoch milliseconds on every view creation, including after recreation, so
        // the key always holds the latest time this view was built.
        KvStore.putLong2("live_free_gift_receive_show_timestamp", System.currentTimeMillis())

        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.sendView.setOnClickListener {
            dismiss()
            // The panel is opened through the same parent fragment manager this dialog was shown
            // in.
            FragmentUtils.showDialog(
                LiveGiftPanelFragment.newInstance(),
                LiveGiftPanelFragment::class.java,
                parentFragmentManager,
                false
            )
        }
    }
}
