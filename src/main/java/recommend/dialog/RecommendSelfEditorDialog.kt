/*
 * Bottom-sheet prompt that opens the self-info editor on confirm. Each dismissal records a close
 * timestamp and increments a counter kept under its own keys.
 */
package recommend.dialog

import android.os.Bundle
import android.view.View
import app.session.KvStore
import app.lanravel.real.App
import app.lanravel.real.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import profile.edit.SelfInfoEditFragment

class RecommendSelfEditorDialog : RecommendBaseDialog() {

    private var showCount = 0

    override val iconRes: Int = R.drawable.ic_recommend_self_editor
    /**
     * The title, subtitle and done text are fixed at construction from the application context.
     */
    override val title: String = App.context.getString(R.string.recommend_self_editor_dialog_title)
    override val subtitle: String = App.context.getString(R.string.recommend_self_editor_dialog_subtitle)
    override val doneText: String = App.context.getString(R.string.recommend_self_editor_dialog_done)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCount = KvStore.getInt2("register_self_editor_dialog_count")
    }

    override fun onConfirm() {
        // Unlike the other prompts, this one starts its screen from a Context rather than the
        // activity.
        SelfInfoEditFragment.launch(requireContext())
        dismiss()
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        KvStore.putLong2("register_self_editor_close_dialog_timestamp", System.currentTimeMillis())
        // This writes the count read in onViewCreated plus one, so a stored 4 becomes 5.
        KvStore.putInt2("register_self_editor_dialog_count", ++showCount)
    }

}
