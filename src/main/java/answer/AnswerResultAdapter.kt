/*
 * Shows a single header row with both users' avatars, which side the viewer is on, and a score.
 * setData stores the users, viewer flag and score, then notifies. getItemCount stays 0 until both
 * users are present, and onBindViewHolder reads the same fields to fill that one row.
 */
package answer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.QuestionResultHeaderBinding

class AnswerResultAdapter : RecyclerView.Adapter<AnswerResultAdapter.AnswerResultViewHolder>() {
    private var questionerUser: UserProfile? = null
    private var answerUser: UserProfile? = null
    private var isQuestionerUser = false
    private var score: Int = 0

    override fun onBindViewHolder(holder: AnswerResultViewHolder, position: Int) {
        // If either user is still null, the bind returns without touching the views; a row only
        // exists once getItemCount sees both users set.
        holder.bind(answerUser ?: return, questionerUser ?: return, isQuestionerUser, score)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerResultViewHolder {
        return AnswerResultViewHolder.create(parent)
    }

    fun setData(
        questionerUser: UserProfile,
        answerUser: UserProfile,
        isQuestionerUser: Boolean,
        score: Int
    ) {
        this.answerUser = answerUser
        this.questionerUser = questionerUser
        this.isQuestionerUser = isQuestionerUser
        this.score = score
        // The first call adds the header row (the count goes from 0 to 1), later ones refresh it.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (questionerUser != null && answerUser != null) 1 else 0
    }

    class AnswerResultViewHolder(private val binding: QuestionResultHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Header avatars are requested at 100 dp in pixels, much larger than the 20 dp avatars in
         * the list rows.
         */
        private val avatarSize = DimensionUtils.dpToPxInt(100)

        fun bind(
            answerUser: UserProfile,
            questionerUser: UserProfile,
            isQuestionerUser: Boolean,
            score: Int
        ) {
            binding.questionerAvatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    questionerUser.avatarUuid,
                    avatarSize
                )
            )
            binding.answerAvatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    answerUser.avatarUuid,
                    avatarSize
                )
            )
            // These labels depend only on whether the viewer asked: true gives 我问 and TA答, false
            // gives TA问 and 我答.
            binding.questionerIdentityView.text = if (isQuestionerUser) "我问" else "TA问"
            binding.answerIdentityView.text = if (isQuestionerUser) "TA答" else "我答"
            // The score is printed as-is with a percent sign, so 80 shows as 80%; no range check
            // is made.
            binding.tacitScoreView.text = "$score%"
        }

        companion object {
            fun create(parent: ViewGroup): AnswerResultViewHolder {
                return AnswerResultViewHolder(
                    QuestionResultHeaderBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }
}
