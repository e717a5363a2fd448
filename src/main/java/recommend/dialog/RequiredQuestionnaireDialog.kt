/*
 * A bottom-sheet prompt saying that a minimum number of questions must be answered to unlock more
 * recommendations; confirming opens the question intro screen and dismisses. Its texts are getters
 * evaluated when the base class binds views, so they can use the attached fragment's context and
 * the current config value.
 */
package recommend.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.lanravel.real.R
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.config.ServiceConfigStore

class RequiredQuestionnaireDialog : RecommendBaseDialog() {

    override val iconRes get() = R.drawable.ic_recommend_questionnaire
    override val title get() = getString(R.string.recommend_question_required_title)
    override val subtitle: CharSequence get() {
        val min = ServiceConfigStore.getConstant().minimumQuestionsForDiscoveryABTest
        return SpannedString(SpannableStringBuilder().apply {
            append("定制最少")
            // start marks where the count begins, so only the number and its suffix get the accent
            // color; with min 5, the span covers indices 4 to 6.
            val start = length
            append("${min}个")
            setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.on_accent3_daynight)), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("问答\n就能帮助我们为你解锁更多推荐\n问答越多，推荐越多越精准～")
        })
    }
    override val doneText get() = getString(R.string.recommend_question_required_done)

    override fun onConfirm() {
        requireActivity().let { SelfQuestionIntroFragment.start(it) }
        dismiss()
    }

}
