/*
 * Renders one question card: a numbered title, a review-status badge, the description and answer
 * rows with the correct ones highlighted. bind sets the badge and decides from reviewStatus
 * whether edit and delete respond, then bindAnswers reuses the answer views already in the card
 * and adds or removes only the difference. The edit and delete callbacks get the question and the
 * row's adapter position at the moment of the tap.
 */
package question.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.SelfQuestionItemBinding
import app.lanravel.real.App
import app.lanravel.real.R
import question.model.Question
import kotlin.math.abs

class QuestionViewHolder(
    private val binding: SelfQuestionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val FACTORY = QuestionViewHolderFactory()

        /**
         * A null listener makes the tap a no-op.
         */
        private fun onEditClick(
            editClickListener: ((Question, Int) -> Unit)?,
            question: Question,
            position: Int,
            view: View,
        ) {
            if (editClickListener != null) {
                editClickListener(question, position)
            }
        }

        private fun onDeleteClick(
            deleteClickListener: ((Question, Int) -> Unit)?,
            question: Question,
            position: Int,
            view: View,
        ) {
            if (deleteClickListener != null) {
                deleteClickListener(question, position)
            }
        }
    }

    /**
     * Brings the child count to the option count and then fills every child; e.g. 4 children and 2
     * options gives removeViews(2, 2), dropping indexes 2 and 3, while 2 children and 5 options
     * inflates 3 more.
     */
    private fun bindAnswers(question: Question) {
        val answers = question.options
        val oldChildCount = binding.answersLayout.childCount
        val newChildCount = answers.size
        val delta = abs(newChildCount - oldChildCount)
        if (newChildCount < oldChildCount) {
            binding.answersLayout.removeViews(newChildCount, delta)
        } else if (newChildCount > oldChildCount) {
            val inflater = LayoutInflater.from(binding.answersLayout.context)
            for (i in 0 until delta) {
                // Inflated without a parent; addView then attaches it at wrap-content size.
                val child = inflater.inflate(R.layout.include_self_question_answer, null, false)
                binding.answersLayout.addView(child, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        for (i in 0 until binding.answersLayout.childCount) {
            val child = binding.answersLayout.getChildAt(i)
            // The check icon and the text both take the selected state when this index is in
            // correctOptionIndexes.
            val isCorrect = question.correctOptionIndexes.contains(i)
            child.findViewById<ImageView>(R.id.answer_check_view).isSelected = isCorrect
            val textView = child.findViewById<TextView>(R.id.answer_text_view)
            textView.isSelected = isCorrect
            // After the count adjustment every index has an option, so getOrNull only guards an
            // out-of-range index.
            textView.text = question.options.getOrNull(i).orEmpty()
        }
    }

    fun bind(question: Question, position: Int, editClickListener: ((Question, Int) -> Unit)?, deleteClickListener: ((Question, Int) -> Unit)?) {
        // The shown number is the position plus one, e.g. position 0 shows the question string
        // followed by 1.
        binding.indexView.text = App.getContext().getString(R.string.question) + "${position + 1}"
        // 是否显示审核状态
        if (question.reviewStatus == "pending") {
            binding.statusView.visibility = View.VISIBLE
            // The enabled flag is what tells a pending badge apart from a failed one.
            binding.statusView.isEnabled = true
            binding.statusView.text = "审核中"
        } else if (question.reviewStatus == "failed") {
            binding.statusView.visibility = View.VISIBLE
            binding.statusView.isEnabled = false
            binding.statusView.text = "未过审"
        } else {
            // Any other status, null included, hides the badge.
            binding.statusView.visibility = View.GONE
        }
        // 不能编辑
        if (question.reviewStatus == "pending") {
            // Removing the listeners matters because views are reused: a card last bound to an
            // editable question would otherwise keep responding.
            binding.editView.alpha = 0.2f
            binding.editView.setOnClickListener(null)
            binding.deleteView.alpha = 0.2f
            binding.deleteView.setOnClickListener(null)
        } else {
            binding.editView.alpha = 1.0f
            binding.editView.setOnClickListener {
                // The position is read at tap time: rows that shift after a removal are not
                // rebound, so the bind-time position would name another row.
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) onEditClick(editClickListener, question, adapterPosition, it)
            }
            binding.deleteView.alpha = 1.0f
            binding.deleteView.setOnClickListener {
                // NO_POSITION means the row no longer maps to an adapter item, so the tap is
                // ignored.
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) onDeleteClick(deleteClickListener, question, adapterPosition, it)
            }
        }

        binding.contentView.text = question.description
        // Answers are bound last and reuse this card's existing answer views.
        bindAnswers(question)
    }

    class QuestionViewHolderFactory {

        fun create(parent: ViewGroup): QuestionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = SelfQuestionItemBinding.inflate(inflater, parent, false)
            return QuestionViewHolder(binding)
        }

    }

}
