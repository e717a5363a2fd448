/*
 * Shows a question's answer options as editable rows that write straight into the Question, with
 * callbacks that pick the single correct option, delete an option or remember the focused row.
 * Each change rebinds every row, because each row keeps its bind-time position and shows its
 * delete button only while more than two options exist.
 */
package question.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import question.model.Question

class OptionAdapter(val question: Question) : RecyclerView.Adapter<OptionViewHolder>() {

    private val onCorrectSelect = { position: Int ->
        this.question.correctOptionIndexes = listOf(position)
        notifyItemRangeChanged(0, itemCount)
    }

    private val onDelete = { position: Int ->
        this.question.removeAnswer(position)
        val count = itemCount
        notifyItemRemoved(position)
        if (focusOnPosition >= count) {
            focusOnPosition = -1
        }
        notifyItemRangeChanged(0, count)
    }

    var focusOnPosition: Int = -1

    private val onFocus = { position: Int ->
        focusOnPosition = position
    }

    fun addOption() {
        val count = itemCount
        question.addNewAnswer()
        notifyItemInserted(count)
        // Going from two to three options rebinds the earlier rows so their delete buttons appear.
        if (itemCount > 2) {
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun getItemCount() = question.options.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(question, position, onCorrectSelect, onDelete, itemCount > 2, onFocus, focusOnPosition)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OptionViewHolder {
        return OptionViewHolder.FACTORY.create(parent)
    }

    override fun onViewRecycled(holder: OptionViewHolder) {
        super.onViewRecycled(holder)
        holder.unbindListeners()
    }
}
