/*
 * Holds one editable answer-option row and wires it to the adapter's callbacks. bind fills the
 * text, counter, correct mark and focus from the Question, and attaches a new OptionTextWatcher
 * only after setText, so the bound text is not written back. unbindListeners runs before each
 * rebind and on recycling, so an old watcher never copies text into another position.
 */
package question.ui

import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.AnswerItemBinding
import question.model.Question

class OptionViewHolder(
    val binding: AnswerItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    private var textWatcher: TextWatcher? = null

    init {
        binding.answerEditText.clearFocus()
        // Caps input at 15 characters, the same limit the counter shows.
        binding.answerEditText.filters = arrayOf(InputFilter.LengthFilter(15))
    }

    companion object {

        val FACTORY = OptionViewHolderFactory()

        private fun onFocusChange(
            focusOnListener: (Int) -> Unit,
            position: Int,
            view: View,
            hasFocus: Boolean
        ) {
            // Only gaining focus is reported, so the adapter keeps the last focused row even after
            // focus leaves it.
            if (hasFocus) {
                focusOnListener(position)
            }
        }

        private fun onCorrectClick(
            correctSelectListener: (Int) -> Unit,
            position: Int,
            view: View,
        ) {
            correctSelectListener(position)
        }

        private fun onDeleteClick(
            deleteListener: (Int) -> Unit,
            position: Int,
            view: View,
        ) {
            deleteListener(position)
        }
    }

    fun bind(
        question: Question,
        position: Int,
        correctSelectListener: (Int) -> Unit,
        deleteListener: (Int) -> Unit,
        allowDelete: Boolean,
        focusOnListener: (Int) -> Unit,
        focusOnPosition: Int,
    ) {
        // Without this, the previous watcher would copy the text set below into the position this
        // view was bound to before.
        unbindListeners()
        // getOrNull shows an empty field instead of throwing when the position is past the list
        // end.
        val answerText = question.options.getOrNull(position).orEmpty()
        val length = answerText.length
        binding.answerCountView.text = "$length/15"
        binding.answerCheckView.isSelected = question.correctOptionIndexes.contains(position)
        textWatcher = OptionTextWatcher(question, position, this)
        binding.answerEditText.hint = "答案选项${position + 1}"
        binding.answerEditText.setText(answerText)
        // Restores focus to the row the adapter last saw focused and puts the cursor after any
        // existing text.
        if (position == focusOnPosition) {
            binding.answerEditText.requestFocus()
            if (length > 0) {
                binding.answerEditText.setSelection(length)
            }
        } else {
            binding.answerEditText.clearFocus()
        }
        binding.answerEditText.addTextChangedListener(textWatcher)
        binding.answerEditText.onFocusChangeListener = View.OnFocusChangeListener {
                view, hasFocus -> onFocusChange(focusOnListener, position, view, hasFocus)
        }
        binding.answerCheckView.setOnClickListener {
            onCorrectClick(correctSelectListener, position, it)
        }
        // allowDelete is false while the question has two or fewer options, so the button is
        // hidden and gets no new listener.
        if (allowDelete) {
            binding.deleteView.visibility = View.VISIBLE
            binding.deleteView.setOnClickListener {
                onDeleteClick(deleteListener, position, it)
            }
        } else {
            binding.deleteView.visibility = View.GONE
        }
    }

    fun unbindListeners() {
        textWatcher?.let { binding.answerEditText.removeTextChangedListener(it) }
        binding.answerEditText.onFocusChangeListener = null
    }

    class OptionViewHolderFactory {
        fun create(parent: ViewGroup): OptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AnswerItemBinding.inflate(inflater, parent, false)
            return OptionViewHolder(binding)
        }
    }

}
