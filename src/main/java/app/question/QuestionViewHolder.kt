/*
 * Draws one question card with an "n/total" counter, the description and four fixed option
 * buttons. bind fills the whole card and wires each button to report its own index. bindOptions
 * refreshes only the option text, selection and visibility, so the adapter can call it after the
 * answer changes without a full rebind.
 */
package app.question

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.TacitQuestionAnswerBinding
import li.etc.skywidget.button.SkyStateButton
import questionmodel.QuestionComposite
import app.util2.DimensionUtils

class QuestionViewHolder(val binding: TacitQuestionAnswerBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Exactly four buttons exist, so any option after the fourth is never shown.
     */
    private val optionButtons = arrayOf<SkyStateButton>(
        binding.option1,
        binding.option2,
        binding.option3,
        binding.option4
    )

    fun bindOptions(questionComposite: QuestionComposite) {
        val question = questionComposite.question
        val options = question.options
        val optionSize = options.size
        val answerOptionIndex = questionComposite.answerOptionIndex
        // For example, with 3 options and answer 1, buttons 0 to 2 are visible and button 1 is
        // selected. Button 3 gets empty text and is INVISIBLE, so it keeps its layout space.
        optionButtons.forEachIndexed { index, button ->
            button.text = options.getOrNull(index) ?: ""
            // A null answer selects nothing.
            button.isSelected = answerOptionIndex != null && answerOptionIndex == index

            if (index < optionSize) {
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.INVISIBLE
            }
        }
    }

    fun bind(
        questionComposite: QuestionComposite,
        totalQuestionSize: Int,
        optionClickCallback: (Int) -> Unit
    ) {
        val question = questionComposite.question
        binding.indexView.apply {
            text = buildSpannedString {
                // Only the number gets the 18sp span, so position 2 of 5 shows "3/5" with a larger
                // "3". bindingAdapterPosition is read at bind time.
                append(
                    (bindingAdapterPosition + 1).toString(),
                    AbsoluteSizeSpan(DimensionUtils.spToPxInt(18)),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append("/$totalQuestionSize")
            }
        }
        binding.textView.text = question.description
        bindOptions(questionComposite)
        for ((index, button) in optionButtons.withIndex()) {
            // The index passed is the button's slot, which is the same as its index in
            // question.options.
            button.setOnClickListener { optionClickCallback(index) }
        }
    }

    companion object {
        fun create(parent: ViewGroup): QuestionViewHolder {
            return QuestionViewHolder(
                TacitQuestionAnswerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
