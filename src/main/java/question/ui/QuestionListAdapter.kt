/*
 * Binds each Question item into a QuestionViewHolder with the edit and delete callbacks. Each row
 * gets the callback values current when it binds, and a null callback leaves its button doing
 * nothing.
 */
package question.ui

import android.view.ViewGroup
import lazyload.BaseListAdapter
import question.model.Question

class QuestionListAdapter : BaseListAdapter<Question, QuestionViewHolder>() {

    var editClickListener: ((Question, Int) -> Unit)? = null
    var deleteClickListener: ((Question, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(getItem(position), position, editClickListener, deleteClickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionViewHolder {
        return QuestionViewHolder.FACTORY.create(parent)
    }
}
