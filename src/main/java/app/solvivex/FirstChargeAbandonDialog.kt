/*
 * Shows a dialog that cannot be cancelled and displays a first-recharge "abandon" image taken from
 * the live service's streaming repository. If that info or its image id is missing, the dialog
 * dismisses itself at once. The cancel button just closes it. The done button opens
 * FirstChargeDialog through the same parent fragment manager and then closes this one.
 */
package app.solvivex

import android.os.Bundle
import android.view.View
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog.DialogConfig
import app.image.WebUrlBuilder
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.util2.DimensionUtils
import app.lanravel.binding.ConfirmDialogBinding2

class FirstChargeAbandonDialog : BaseDialogPage(R.layout.dialog_live_first_charge_abandon) {
    private val binding by viewBinding(ConfirmDialogBinding2::bind)
    /**
     * Computed once when the dialog is built, so the image URL asks for an image 270 dp wide,
     * converted to pixels.
     */
    private val widthPx = DimensionUtils.dpToPxInt(270)
    override fun createBuilder(): DialogConfig {
        return DialogConfig.DialogConfigBuilder()
            .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside cannot close the dialog, so only the two buttons dismiss
        // it.
        isCancelable = false
        val streamingRepository = LiveService.instance.streamingRepository
        val firstRechargesInfo = streamingRepository?.firstRechargesInfo
        val abandonImageUuid = firstRechargesInfo?.abandonImageUuid
        // A null repository, null recharge info, or a null or empty image id all land here. The
        // early return leaves the listeners and the image unset.
        if (firstRechargesInfo == null || abandonImageUuid.isNullOrEmpty()) {
            dismiss()
            return
        }
        binding.cancelView.setOnClickListener { onCloseClicked(this, it) }
        binding.doneView.setOnClickListener { onRechargeClicked(this, it) }
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(abandonImageUuid, widthPx))
    }

    private companion object {
        fun onCloseClicked(dialog: FirstChargeAbandonDialog, view: View) {
            dialog.dismiss()
        }

        fun onRechargeClicked(dialog: FirstChargeAbandonDialog, view: View) {
            FragmentUtils.showDialog(
                FirstChargeDialog.newInstance(),
                FirstChargeDialog::class.java,
                dialog.parentFragmentManager,
                false
            )
            // The next dialog is shown first because parentFragmentManager is read while this
            // fragment is still attached.
            dialog.dismiss()
        }
    }
}
