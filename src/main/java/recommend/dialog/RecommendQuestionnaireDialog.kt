/*
 * Bottom-sheet prompt that sends the user to the self-questionnaire intro. Its title and subtitle
 * switch on the lessMore argument. On each dismissal it records a close timestamp and a show count
 * under the same keys that RecommendQuestionnaireFreeVipDialog uses.
 */
package recommend.dialog

import android.os.Bundle
import android.view.View
import app.session.KvStore
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class RecommendQuestionnaireDialog : RecommendBaseDialog() {

    private var lessMore = false
    private var showCount = 0

    override val iconRes: Int = R.drawable.ic_recommend_questionnaire
    override val title: String
        get() = App.context.getString(
            if (lessMore)
                R.string.recommend_question_less_more_dialog_title
            else
                R.string.recommend_question_more_dialog_title
        )

    override val subtitle: String
        get() = App.context.getString(
            if (lessMore)
                R.string.recommend_question_less_more_dialog_subtitle
            else
                R.string.recommend_question_more_dialog_subtitle
        )

    override val doneText: String
        get() = App.context.getString(R.string.recommend_question_dialog_done)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is set before the base call, so any read of title or subtitle during that call
        // already sees the argument.
        lessMore = requireArguments().getBoolean(ARG_LESS_MORE)
        super.onViewCreated(view, savedInstanceState)
        // The count is loaded here so that the dismiss handler can write it back incremented.
        showCount = KvStore.getInt2("register_questionnaire_dialog_count")
    }

    override fun onConfirm() {
        SelfQuestionIntroFragment.start(requireActivity())
        dismiss()
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        KvStore.putLong2(
            "register_questionnaire_close_dialog_timestamp",
            System.currentTimeMillis()
        )
        // The pre-increment stores the loaded count plus one; for example, a stored 2 becomes 3.
        KvStore.putInt2("register_questionnaire_dialog_count", ++showCount)
    }

    companion object {
        private const val ARG_LESS_MORE = "bundle_less_more"
        /**
         * Use this factory, since onViewCreated calls requireArguments, which throws when no
         * arguments were set.
         */
        fun newInstance(lessMore: Boolean): RecommendQuestionnaireDialog {
            val dialog = RecommendQuestionnaireDialog()
            val args = Bundle()
            args.putBoolean(ARG_LESS_MORE, lessMore)
            dialog.arguments = args
            return dialog
        }

    }
}
