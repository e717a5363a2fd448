/*
 * Copies each edit of one option row, trimmed, into the question's option list at the row's
 * bind-time position, and shows the trimmed length against the limit of 15.
 */
package question.ui

import android.text.Editable
import android.text.TextWatcher
import question.model.Question

class OptionTextWatcher(
    private val question: Question,
    private val position: Int,
    private val viewHolder: OptionViewHolder
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // A null editable is stored as an empty string.
        val text = editable?.trim()?.toString() ?: ""
        question.options[position] = text
        viewHolder.binding.answerCountView.setText("${text.length}/15")
    }

}
