/*
 * Lists QuestionComposite items as AnswerItemViewHolder rows, passing every row the same two users
 * and viewer flag held in its fields.
 */
package answer

import android.view.ViewGroup
import app.decor.UserProfile
import lazyload.BaseListAdapter
import questionmodel.QuestionComposite

class AnswerListAdapter : BaseListAdapter<QuestionComposite, AnswerItemViewHolder>() {
    /**
     * Set only by setUsers, which must run before the first bind, or reading these throws
     * UninitializedPropertyAccessException. setUsers does not notify, so rows already on screen
     * keep the old users until they are bound again.
     */
    private lateinit var questionerUser: UserProfile
    private lateinit var answerUser: UserProfile
    private var isQuestionerUser = false

    override fun onBindViewHolder(holder: AnswerItemViewHolder, position: Int) {
        val item = currentItems()[position]
        holder.bind(item, questionerUser, answerUser, isQuestionerUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerItemViewHolder {
        return AnswerItemViewHolder.create(parent)
    }

    fun setUsers(
        questionerUser: UserProfile, answerUser: UserProfile, isQuestionerUser: Boolean
    ) {
        this.questionerUser = questionerUser
        this.answerUser = answerUser
        this.isQuestionerUser = isQuestionerUser
    }

    override fun getItemCount(): Int {
        return currentItems().size
    }
}
