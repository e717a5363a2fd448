/*
 * A bottom-sheet prompt that asks the user to answer more questions and keeps a running count of
 * its dismissals. When the view is created, the count is read from KvStore under
 * "question_edit_guide_count". Confirming opens the question intro screen and then dismisses.
 */
package recommend.dialog

import android.os.Bundle
import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.session.KvStore

class QuestionnaireDialog : RecommendBaseDialog() {

    override val iconRes = R.drawable.ic_recommend_questionnaire
    override val title = App.getContext().getString(R.string.recommend_question_more_dialog_title)
    override val subtitle = App.getContext().getString(R.string.recommend_question_more_dialog_subtitle)
    override val doneText = App.getContext().getString(R.string.recommend_question_dialog_done)

    private var guideCount = 0

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        // The pre-increment stores the count loaded in onViewCreated plus one, so a stored 2
        // becomes 3.
        KvStore.putInt2("question_edit_guide_count", ++guideCount)
    }

    override fun onConfirm() {
        requireActivity().let { SelfQuestionIntroFragment.start(it) }
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        guideCount = KvStore.getInt2("question_edit_guide_count", 0)
    }
}
