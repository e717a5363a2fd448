/*
 * Bottom-sheet prompt that opens the secret editor on confirm. On every dismissal it saves a close
 * timestamp and increments a show counter under its own keys.
 */
package recommend.dialog

import android.os.Bundle
import android.view.View
import app.session.KvStore
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.secret.edit.SecretEditFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class RecommendSecretDialog : RecommendBaseDialog() {

    private var showCount = 0

    override val iconRes: Int = R.drawable.ic_private_secret
    /**
     * The strings are resolved once, when the dialog object is constructed, through the
     * application context.
     */
    override val title: String = App.context.getString(R.string.recommend_secret_dialog_title)
    override val subtitle: String = App.context.getString(R.string.recommend_secret_dialog_subtitle)
    override val doneText: String = App.context.getString(R.string.recommend_secret_dialog_done)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This loads the saved count, which the dismiss handler writes back as count plus one.
        showCount = KvStore.getInt2("register_secret_show_dialog_count")
    }

    override fun onConfirm() {
        SecretEditFragment.start(requireActivity())
        dismiss()
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        KvStore.putLong2("register_secret_close_dialog_timestamp", System.currentTimeMillis())
        // Pre-increment: a stored 0 becomes 1 after the first dismissal.
        KvStore.putInt2("register_secret_show_dialog_count", ++showCount)
    }

}
