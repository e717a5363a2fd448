/*
 * Supplies the footer row of a paged list and picks its layout from the LoadState. In an Idle
 * state it shows either a question-required prompt or an error view, depending on
 * isQuestionsRequiredError. Any other state shows a loading view. getItemViewType and
 * onCreateViewHolder make the same choice, so the flag and bar heights have to be set before
 * holders are created. Only the prompt holder is bound; it gets the bar heights at creation and
 * doneClickListener at bind time.
 */
package recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.paging.LoadState
import app.lanravel.binding.RecommendQuestionRequiredBinding
import profile.card.QuestionPromptViewHolder
import adapter.BaseLoadStateAdapter

class LoadStateAdapter(
    private val doneClickListener: () -> Unit
) : BaseLoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * These can only be read from outside; setBarHeights changes both, and the new values reach
     * only prompt holders created afterwards.
     */
    var statusBarHeight: Int = 0
        private set

    var navigationBarHeight: Int = 0
        private set

    /**
     * The view type is the layout id, so flipping this changes which layout an Idle footer is
     * given.
     */
    var isQuestionsRequiredError: Boolean = false

    fun setBarHeights(statusBarHeight: Int, navigationBarHeight: Int) {
        this.statusBarHeight = statusBarHeight
        this.navigationBarHeight = navigationBarHeight
    }

    override fun getItemViewType(loadState: LoadState): Int {
        return when (loadState) {
            is LoadState.Idle -> {
                if (isQuestionsRequiredError) {
                    R.layout.item_recommend_question_required
                } else {
                    R.layout.item_recommend_loadstate_error_view
                }
            }
            else -> R.layout.item_recommend_loadstate_loading_view
        }
    }

    /**
     * Both the error and the loading layouts are wrapped in the same plain holder, which has no
     * bind logic.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (loadState) {
            is LoadState.Idle -> {
                if (isQuestionsRequiredError) {
                    val binding = RecommendQuestionRequiredBinding.inflate(inflater, parent, false)
                    QuestionPromptViewHolder(binding, statusBarHeight, navigationBarHeight)
                } else {
                    val itemView = inflater.inflate(
                        R.layout.item_recommend_loadstate_error_view, parent, false
                    )
                    LoadStateErrorViewHolder(itemView)
                }
            }
            else -> {
                val itemView = inflater.inflate(
                    R.layout.item_recommend_loadstate_loading_view, parent, false
                )
                LoadStateErrorViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        when(holder) {
            is QuestionPromptViewHolder -> {
                // Removes any row-level click listener before doneClickListener is handed to
                // bindPrompt.
                holder.itemView.setOnClickListener(null)
                holder.bindPrompt(doneClickListener)
            }
        }
    }

    class LoadStateErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
