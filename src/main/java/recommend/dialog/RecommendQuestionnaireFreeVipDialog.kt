/*
 * Full-screen, transparent-background dialog that opens the self-questionnaire intro when its
 * image is tapped and closes on the close view. It shares the
 * "register_questionnaire_dialog_count" and close-timestamp keys with
 * RecommendQuestionnaireDialog, so a dismissal of either dialog adds to the same count. The window
 * is styled once the dialog is created, and the count is read when the view is created.
 */
package recommend.dialog

import app.support.WindowUtils
import app.support.DeviceUtils
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.session.KvStore
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ImagePreviewBinding2
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment

class RecommendQuestionnaireFreeVipDialog : BaseDialogPage(R.layout.dialog_recommend_questionnaire_free_vip) {

    private var showCount = 0
    private val binding by viewBinding(ImagePreviewBinding2::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .build()
    }

    override fun onDialogCreated(
        dialog: Dialog,
        savedInstanceState: Bundle?
    ) {
        super.onDialogCreated(dialog, savedInstanceState)
        // The window can be null here, in which case system-bar styling is skipped.
        dialog.window?.let { setupWindow(it) }
    }

    private fun setupWindow(window: Window) {
        // Light status-bar icons are requested only outside night mode.
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    override fun getTheme(): Int = R.style.theme_dialog_not_floating

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This count is read from the key that RecommendQuestionnaireDialog also updates.
        showCount = KvStore.getInt2("register_questionnaire_dialog_count")

        // Tapping the image opens the questionnaire and closes this dialog, so the dismiss
        // bookkeeping still runs.
        binding.imageView.setOnClickListener {
            SelfQuestionIntroFragment.start(requireActivity())
            dismiss()
        }

        binding.closeView.setOnClickListener { dismiss() }
    }

    override fun onDialogDismiss(dialog: Dialog) {
        super.onDialogDismiss(dialog)
        KvStore.putLong2(
            "register_questionnaire_close_dialog_timestamp",
            System.currentTimeMillis()
        )
        // This stores the loaded count plus one on every dismissal, whether it came from the
        // image, the close view or elsewhere.
        KvStore.putInt2("register_questionnaire_dialog_count", ++showCount)
    }

}
