/*
 * Shows a guide dialog with a close control and a send-gift control. Sending opens the gift panel
 * preselected to the gift category and gift from the service config constants, then dismisses the
 * guide. Both click handlers are attached in onViewCreated, after the base class has built the
 * view, so the binding is ready.
 */
package alvovan

import android.os.Bundle
import android.view.View

import app.lanravel.real.R
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment

import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.config.ServiceConfigStore
import app.support.FragmentUtils
import app.support.viewBinding

import layoutbinding.DialogLiveHonorGuestGuideBinding

class LiveAlvoVanGuideDialog : BaseDialogPage(R.layout.dialog_live_honor_guest_guide) {
    private val binding: DialogLiveHonorGuestGuideBinding by viewBinding(DialogLiveHonorGuestGuideBinding::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    private fun onDismissClick(view: View) {
        this.dismiss()
    }

    private fun onSendGiftClick(view: View) {
        // The panel is shown on the parent fragment manager, so it stays open after this guide
        // dismisses itself on the next step.
        FragmentUtils.showDialog(
            LiveGiftPanelFragment.newInstance(
                giftCategoryUuid = ServiceConfigStore.constant.alvoVanGiftCategoryUuid,
                giftUuid = ServiceConfigStore.constant.alvoVanGiftUuid
            ),
            LiveGiftPanelFragment::class.java, getParentFragmentManager(), false
        )
        this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding.closeView.setOnClickListener {
            this.onDismissClick(it)
        }
        this.binding.sendGiftView.setOnClickListener {
            this.onSendGiftClick(it)
        }
    }
}
