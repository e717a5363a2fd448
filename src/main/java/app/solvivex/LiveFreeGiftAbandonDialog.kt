/*
 * Shows a countdown notice built from the remaining seconds passed to newInstance, and records in
 * KvStore when it was shown. Its three buttons dismiss it, abandon the free gift through
 * LiveService, or open the gift panel in the parent fragment manager before dismissing. Outside
 * touches and back cancellation are turned off, so only the buttons close it.
 */
package app.solvivex

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.lanravel.real.R
import app.lanravel.binding.CountdownDialogBinding
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.real.ui.live.service.LiveService
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog.DialogConfig
import app.support.FragmentUtils
import app.support.viewBinding
import app.session.KvStore

class LiveFreeGiftAbandonDialog : BaseDialogPage(R.layout.dialog_live_free_gift_abandon) {

    private val binding by viewBinding(CountdownDialogBinding::bind)

    override fun createBuilder(): DialogConfig {
        return DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the seconds stored by newInstance; requireArguments throws if the page was created
        // without arguments.
        val restSecond = requireArguments().getInt(Bundle_Count)
        // Stored as current epoch milliseconds each time the view is created, so a recreated view
        // overwrites the earlier value.
        KvStore.putLong("live_free_gift_abandon_show_timestamp", System.currentTimeMillis())
        binding.countView.text = "再呆${restSecond}s就可以免费领一把火哦"
        binding.closeView.setOnClickListener(::onCancelClicked)
        binding.cancelView.setOnClickListener(::onAbandonClicked)
        binding.doneView.setOnClickListener(::onOpenGiftPanelClicked)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onAbandonClicked(view: View) {
        LiveService.instance.abandonFreeGift()
        dismiss()
    }

    private fun onOpenGiftPanelClicked(view: View) {
        // Shown through the parent fragment manager, which stays in place after this dialog
        // dismisses itself on the next line.
        FragmentUtils.showDialog(
            LiveGiftPanelFragment.newInstance(),
            LiveGiftPanelFragment::class.java,
            parentFragmentManager,
            false)
        dismiss()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // Without these, a tap outside or a back press would close the dialog without abandoning
        // the gift or opening the panel.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    companion object {
        private const val Bundle_Count = "bundle_count"

        fun newInstance(restSecond: Int): LiveFreeGiftAbandonDialog {
            val page = LiveFreeGiftAbandonDialog()
            page.arguments = Bundle().apply {
                putInt(Bundle_Count, restSecond)
            }
            return page
        }
    }
}
