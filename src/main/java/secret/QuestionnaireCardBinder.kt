/*
 * Renders the questionnaire card that compares the current user with the viewed user. Each call
 * first decides whether the card is shown, then loads both avatars. It then fills the matching
 * percentage and the action texts according to which QuestionnaireState subclass is passed in.
 * Only toUserView is used in the Idle and ToUserState branches, while TogetherState also shows
 * toMeView and hides both name views. Every click forwards the target user to one of the
 * QuestionnaireCallback handlers.
 */
package secret

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.lanravel.binding.QaDetailBinding
import questionnaire.model.QuestionnaireState

class QuestionnaireCardBinder(
    private val callback: QuestionnaireCallback
) : ViewBindingObserver<QaDetailBinding>() {

    /**
     * The avatar width is converted from 100dp once, when the binder is constructed, and reused
     * for both image URLs.
     */
    private val avatarSize = 100.dpToPxInt()

    /**
     * 回调
     */
    interface QuestionnaireCallback {
        // Each handler receives the viewed user, never the current user.
        val tapsClick: (targetUser: UserProfile) -> Unit

        val startAnswerClickListener: (targetUser: UserProfile) -> Unit

        val showReportToMeListener: (targetUser: UserProfile) -> Unit

        val showReportToUserClickListener: (targetUser: UserProfile) -> Unit

    }

    // ====================       View事件       ====================

    private fun onShowReportToUserClick(targetUser: UserProfile, v: View) {
        callback.showReportToUserClickListener.invoke(targetUser)
    }

    private fun onTapsClick(targetUser: UserProfile, v: View) {
        callback.tapsClick.invoke(targetUser)
    }

    private fun onShowReportToMeClick(targetUser: UserProfile, v: View) {
        callback.showReportToMeListener.invoke(targetUser)
    }

    private fun onStartAnswerClick(targetUser: UserProfile, v: View) {
        callback.startAnswerClickListener.invoke(targetUser)
    }

    /**
     * This handler uses showReportToMeListener, the same handler as onShowReportToMeClick.
     */
    private fun onToUserAnswerClick(targetUser: UserProfile, v: View) {
        callback.showReportToMeListener.invoke(targetUser)
    }

    /**
     * 绑定问卷信息
     */
    fun bindQuestionnaire(
        isPreview: Boolean,
        currentUser: UserProfile?,
        targetUser: UserProfile?,
        questionnaireModel: QuestionnaireState?
    ) {

        // Preview mode or any missing input hides the whole card, and the views inside keep their
        // old content.
        if (isPreview || questionnaireModel == null || currentUser == null || targetUser == null) {
            requireBinding().root.isVisible = false
            return
        }
        requireBinding().root.isVisible = true

        // The viewed user's avatar goes in the make slot and the current user's avatar in the
        // answer slot.
        requireBinding().makeAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                targetUser.avatarUuid,
                avatarSize
            )
        )

        requireBinding().answerAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                currentUser.avatarUuid,
                avatarSize
            )
        )

        // The branches are checked in order. A state matching none of them leaves the texts and
        // listeners from the previous call, with only the avatars refreshed.
        if (questionnaireModel is QuestionnaireState.Idle) {

            // "--%" stands in where no score exists yet.
            requireBinding().tacitValueTitle.text = "--%"
            requireBinding().tacitValueSubtitle.text =
                App.context.getString(R.string.profile_question_matching_value)
            requireBinding().toMeView.isVisible = false
            requireBinding().makeNameView.isVisible = true
            requireBinding().answerNameView.isVisible = true

            // The text has two lines. The second is tinted and scaled to 0.625, so a 16sp first
            // line gets a 10sp hint.
            requireBinding().toUserView.apply {
                val stringBoundBuilder = SpannableStringBuilder()
                stringBoundBuilder.append(App.context.getString(R.string.take_a_tap))
                stringBoundBuilder.append("\n")
                // 提示文字: 淡色小字
                stringBoundBuilder.inSpans(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.fade_white_80)),
                    RelativeSizeSpan(0.625f)
                ) {
                    append(App.context.getString(R.string.take_a_tap_tip))
                }
                text = SpannedString(stringBoundBuilder)
            }

            // In the Idle state, a tap is routed to tapsClick.
            requireBinding().toUserView.setOnClickListener {
                onTapsClick(targetUser, it)
            }

        } else if (questionnaireModel is QuestionnaireState.ToUserState) {
            // 仅自己回答
            requireBinding().toMeView.isVisible = false
            requireBinding().makeNameView.isVisible = true
            requireBinding().answerNameView.isVisible = true
            requireBinding().tacitValueSubtitle.text =
                App.context.getString(R.string.profile_question_matching_value)

            // The state may carry no questionnaire. With one, the score is shown and the view
            // opens the report. Without one, the view prompts the user to start answering.
            val report = questionnaireModel.questionnaire
            if (report != null) {
                // A score of 80 is shown as "80%".
                requireBinding().tacitValueTitle.text = "${report.score}%"
                requireBinding().toUserView.text = App.context.getString(
                    R.string.profile_question_to_user_message
                )
                requireBinding().toUserView.setOnClickListener {
                    onShowReportToMeClick(targetUser, it)
                }
            } else {
                requireBinding().tacitValueTitle.text = "--%"
                requireBinding().toUserView.apply {
                    val stringBoundBuilder = SpannableStringBuilder()
                    stringBoundBuilder.append(
                        App.context.getString(
                            R.string.profile_question_to_user_empty_message
                        )
                    )
                    stringBoundBuilder.append("\n")
                    // 提示文字: 淡色小字
                    stringBoundBuilder.inSpans(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.fade_white_80)),
                        RelativeSizeSpan(0.625f)
                    ) {
                        append(App.context.getString(R.string.profile_question_to_user_empty_desc))
                    }
                    text = SpannedString(stringBoundBuilder)
                }
                requireBinding().toUserView.setOnClickListener {
                    onStartAnswerClick(targetUser, it)
                }
            }

        } else if (questionnaireModel is QuestionnaireState.TogetherState) {
            // 都有回答
            requireBinding().toMeView.isVisible = true
            requireBinding().makeNameView.isVisible = false
            requireBinding().answerNameView.isVisible = false
            // The shown value is the mean of both directions' scores, so 80 and 90 give 85.
            val value =
                (questionnaireModel.toMeQuestionnaire.score + questionnaireModel.toUserQuestionnaire.score) / 2
            requireBinding().tacitValueTitle.text = "${value}%"
            requireBinding().tacitValueSubtitle.text =
                App.context.getString(R.string.profile_question_matching_both_value)

            // 查看回答我的结果
            requireBinding().toUserView.text =
                App.context.getString(R.string.profile_question_to_user_answer)
            // Here toUserView opens showReportToMeListener, while toMeView below opens
            // showReportToUserClickListener.
            requireBinding().toUserView.setOnClickListener {
                onToUserAnswerClick(targetUser, it)
            }

            // 我的回答
            requireBinding().toMeView.text =
                App.context.getString(R.string.profile_question_to_me_answer)
            // toMeView gets its text and listener only in this branch and is hidden in the others.
            requireBinding().toMeView.setOnClickListener {
                onShowReportToUserClick(targetUser, it)
            }

        }
    }

}
