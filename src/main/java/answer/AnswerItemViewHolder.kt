/*
 * Fills one row of a per-question result list that compares two users' answers. The adapter gets
 * the holder from create and calls bind whenever it shows a row. bind reads the question and
 * answer from the QuestionComposite and marks the row right or wrong. It then uses
 * isQuestionerUser to decide which user goes on the "TA" side and which on the "我" side.
 */
package answer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.lanravel.real.R
import app.util2.DimensionUtils
import compat.ColorCompat
import app.lanravel.binding.QuestionResultItemBinding
import questionmodel.QuestionComposite

class AnswerItemViewHolder(private val binding: QuestionResultItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Avatar width in pixels, converted from 20 dp once per holder and used to request both avatar
     * images.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(20)

    fun bind(
        answerComposite: QuestionComposite,
        questionerUser: UserProfile,
        answerUser: UserProfile,
        isQuestionerUser: Boolean
    ) {
        val question = answerComposite.question

        // The number comes from the row's position within its own adapter plus one, so position 0
        // reads 问题1.
        binding.questionIndexView.text = "问题${bindingAdapterPosition + 1}"
        binding.questionView.text = question.description

        if (answerComposite.answerCorrectly()) {
            binding.answerStateView.setImageResource(R.drawable.ic_confirm_40)
            binding.answerStateView.setBackgroundResource(R.drawable.bg_question_result_correct)
            binding.oppositeAnswerView.setTextColor(
                ColorCompat.getColor(
                    binding.root.context, R.color.theme_text_100
                )
            )
            binding.yourAnswerView.setTextColor(
                ColorCompat.getColor(
                    binding.root.context, R.color.theme_text_100
                )
            )
        } else {
            binding.answerStateView.setImageResource(R.drawable.ic_cancel_40)
            binding.answerStateView.setBackgroundResource(R.drawable.bg_question_result_incorrect)

            // 答错，用来标记哪个用户答错了
            if (isQuestionerUser) {
                binding.oppositeAnswerView.setTextColor(
                    ColorCompat.getColor(
                        binding.root.context, R.color.error
                    )
                )
            } else {
                binding.yourAnswerView.setTextColor(
                    ColorCompat.getColor(
                        binding.root.context, R.color.error
                    )
                )
            }
        }

        val oppositeUser: UserProfile
        val yourUser: UserProfile

        if (isQuestionerUser) {
            oppositeUser = answerUser
            yourUser = questionerUser
        } else {
            oppositeUser = questionerUser
            yourUser = answerUser
        }

        binding.oppositeAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                oppositeUser.avatarUuid, avatarSize
            )
        )
        binding.yourAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                yourUser.avatarUuid, avatarSize
            )
        )

        // The answering user's line shows the option at answerOptionIndex, and the questioner's
        // line shows the first correct option. So answerOptionIndex must be non-null (!! throws
        // otherwise), correctOptionIndexes must be non-empty (first() throws otherwise), and both
        // indexes must lie within options.
        if (isQuestionerUser) {
            binding.oppositeAnswerView.text =
                "TA " + question.options[answerComposite.answerOptionIndex!!]
            binding.yourAnswerView.text =
                "我 " + question.options[question.correctOptionIndexes.first()]
        } else {
            binding.oppositeAnswerView.text =
                "TA " + question.options[question.correctOptionIndexes.first()]
            binding.yourAnswerView.text =
                "我 " + question.options[answerComposite.answerOptionIndex!!]
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because the RecyclerView attaches the returned
         * holder's view itself.
         */
        fun create(parent: ViewGroup): AnswerItemViewHolder {
            return AnswerItemViewHolder(
                QuestionResultItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
