/*
 * Shows questions one at a time. getItemCount exposes only the items up to currentPosition. The
 * first answer to the current question inserts the next item and asks the host to scroll to it,
 * or, after the last question, calls questionEndCallback. Changing an answer that was already
 * given only redraws the options.
 */
package app.question

import android.view.ViewGroup
import lazyload.BaseListAdapter
import questionmodel.QuestionComposite

class QuestionAdapter(
    private val questionScrollCallback: (Int) -> Unit,
    private val questionEndCallback: () -> Unit
) : BaseListAdapter<QuestionComposite, QuestionViewHolder>() {
    var currentPosition = 0
    private val realItemCount get() = currentItems().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val questionComposite = currentItems()[position]
        // A new click lambda is made on each bind. It stores the chosen index on the shared
        // QuestionComposite.
        holder.bind(questionComposite, realItemCount) { answerIndex ->
            // null marks a question that has not been answered yet
            val isFirstAnswered = questionComposite.answerOptionIndex == null
            if (questionComposite.answerOptionIndex != answerIndex) {
                questionComposite.answerOptionIndex = answerIndex
                holder.bindOptions(questionComposite)
            }
            if (isFirstAnswered) {
                // For example, with 3 questions and currentPosition 2, answering ends the quiz and
                // inserts nothing.
                if (currentPosition == realItemCount - 1) {
                    questionEndCallback()
                } else {
                    // With currentPosition 0, this makes it 1, so getItemCount goes from 1 to 2,
                    // which matches the insert at index 1.
                    currentPosition++
                    notifyItemInserted(currentPosition)
                    questionScrollCallback(currentPosition)
                }
            }
        }
    }

    // Only the questions up to the current one are shown
    override fun getItemCount(): Int {
        // The count is capped at the list size. For example, currentPosition 4 with 3 items gives
        // 3, and an empty list gives 0.
        return if (currentPosition + 1 > realItemCount) realItemCount else (currentPosition + 1)
    }
}
