/*
 * Shows a prompt page in the recommendation list that asks the user to add questions, with the
 * required count taken from service config and drawn in an accent colour. Its margins are set once
 * in init from the inset heights passed to the constructor, and bindPrompt fills the text and the
 * done action.
 */
package profile.card

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.support.getDimensionPixelSize
import app.config.ServiceConfigStore
import app.lanravel.real.R
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.lanravel.binding.RecommendQuestionRequiredBinding

class QuestionPromptViewHolder constructor(
    private val binding: RecommendQuestionRequiredBinding,
    statusBarHeight: Int,
    navigationBarHeight: Int
) : RecyclerView.ViewHolder(binding.root) {

    private val topOffset = 15.dpToPxInt() +
            binding.root.context.getDimensionPixelSize(R.dimen.theme_actionbar_size)
    private val bottomOffset = 15.dpToPxInt() +
            binding.root.context.getDimensionPixelSize(R.dimen.home_navigation_bar_height)

    init {
        // Margins come from the constructor, so they are set once when the holder is created, not
        // on each bind.
        binding.contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = topOffset + statusBarHeight
            bottomMargin = bottomOffset + navigationBarHeight
        }
    }

    fun bindPrompt(doneClickListener: () -> Unit) {
        val string = SpannableStringBuilder().apply {
            append("定制最少")
            // The colour span covers only the count and the character appended right after it,
            // from start to the current length.
            val span = ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.on_accent3_daynight))
            val start = length
            // The count is read from ServiceConfigStore each time bindPrompt runs, so a changed
            // config shows on the next bind.
            append("${ServiceConfigStore.constant.minimumQuestionsForDiscoveryABTest}个")
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("问答\n就能帮助我们为你解锁更多推荐\n问答越多，推荐越多越精准～")
        }.let { SpannedString(it) }
        binding.descView.text = string
        // The click listener is replaced on each bind, so it always calls the latest
        // doneClickListener.
        binding.doneView.setOnClickListener {
            doneClickListener()
        }
    }

    companion object
}
