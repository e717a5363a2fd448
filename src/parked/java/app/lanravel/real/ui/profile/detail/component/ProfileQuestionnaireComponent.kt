/*
 * Shows a card comparing the current user with a profile's target user: both avatars, a match
 * percentage, a status label and an action button. The host calls bind with a preview flag, both
 * users and a Questionnaire state. The card stays hidden unless every input is present and it is
 * not a preview. A when over the state picks one of three layouts (matching, only the target's
 * questionnaire, both answered), and each sets its own visibility, texts and click listeners.
 * Every click goes to the Callback given at construction, passing the target user.
 */
package app.lanravel.real.ui.profile.detail.component

import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import compat.ColorUtil
import databinding.ProfileQuestionnaireBinding
import image.ImageUrls
import metrics.Dimens
import questionnaire.Questionnaire
import app.decor.UserProfile

class ProfileQuestionnaireComponent(
    private val callback: Callback,
) : BaseContract.ComponentBinding<ProfileQuestionnaireBinding>() {

    /**
     * The component never acts on clicks itself; each listener hands the target user to one of
     * these lambdas, so the host decides what opens.
     */
    interface Callback {
        val showReportToMeListener: (UserProfile) -> Unit
        val showReportToUserClickListener: (UserProfile) -> Unit
        val startAnswerClickListener: (UserProfile) -> Unit
        val tapsClick: (UserProfile) -> Unit
    }

    /**
     * Computed once per instance as 100dp in pixels and used to build both avatar URLs.
     */
    private val avatarSize = Dimens.dpToPx(100)

    fun bind(
        isPreview: Boolean,
        currentUser: UserProfile?,
        targetUser: UserProfile?,
        questionnaireModel: Questionnaire?,
    ) {
        // When hidden, no child view is touched, so the card keeps the texts and listeners from
        // the last visible bind.
        if (isPreview || questionnaireModel == null || currentUser == null || targetUser == null) {
            binding.root.isVisible = false
        } else {
            binding.root.isVisible = true
            binding.targetAvatar.setImageURI(ImageUrls.AvatarUrlBuilder.buildUrl(targetUser.avatarUuid, avatarSize))
            binding.currentAvatar.setImageURI(
                ImageUrls.AvatarUrlBuilder.buildUrl(
                    currentUser.avatarUuid,
                    avatarSize
                )
            )
            // bind can run again with another state, so each branch sets the three views'
            // visibility, the texts and the click listeners itself. Nothing carries over from the
            // earlier branch except what a branch leaves unset.
            when (questionnaireModel) {
                is Questionnaire.MatchingState -> {
                    // 匹配中的状态
                    binding.scoreView.text = "--%"
                    binding.matchingView.text =
                        App.context.getString(R.string.profile_question_matching_value)
                    binding.toMeView.isVisible = false
                    binding.makeNameView.isVisible = true
                    binding.answerNameView.isVisible = true
                    binding.actionButton.apply {
                        text = buildSpannedString {
                            append(App.context.getString(R.string.take_a_tap))
                            append("\n")
                            // The second line is grey and scaled to 0.625 of the button's text
                            // size; a 16sp label gives a 10sp tip.
                            inSpans(
                                ForegroundColorSpan(ColorUtil.getColor(context, R.color.fade_white_80)),
                                RelativeSizeSpan(0.625f)
                            ) {
                                append(App.context.getString(R.string.take_a_tap_tip))
                            }
                        }
                        setOnClickListener {
                            callback.tapsClick.invoke(targetUser)
                        }
                    }
                }

                is Questionnaire.ToUserState -> {
                    binding.toMeView.isVisible = false
                    binding.makeNameView.isVisible = true
                    binding.answerNameView.isVisible = true
                    binding.matchingView.text =
                        App.context.getString(R.string.profile_question_matching_value)
                    // A null questionnaire falls to the run block below, which shows no score and
                    // invites the user to answer.
                    questionnaireModel.questionnaire?.let { data ->
                        binding.scoreView.text = "${data.score}%"
                        binding.actionButton.text =
                            App.context.getString(R.string.profile_question_to_user_message)
                        binding.actionButton.setOnClickListener {
                            callback.showReportToMeListener.invoke(targetUser)
                        }
                    } ?: kotlin.run {
                        // 我还没答他的问题
                        binding.scoreView.text = "--%"
                        binding.actionButton.apply {
                            text = buildSpannedString {
                                append(App.context.getString(R.string.profile_question_to_user_empty_message))
                                append("\n")
                                inSpans(
                                    ForegroundColorSpan(ColorUtil.getColor(context, R.color.fade_white_80)),
                                    RelativeSizeSpan(0.625f)
                                ) {
                                    append(App.context.getString(R.string.profile_question_to_user_empty_desc))
                                }
                            }
                            setOnClickListener {
                                callback.startAnswerClickListener.invoke(targetUser)
                            }
                        }
                    }
                }

                is Questionnaire.BothState -> {
                    // 双方都答了
                    binding.toMeView.isVisible = true
                    binding.makeNameView.isVisible = false
                    binding.answerNameView.isVisible = false
                    // The percentage is the mean of the two scores; with integer scores the
                    // halving truncates, so 80 and 75 show 77%.
                    binding.scoreView.text =
                        "${(questionnaireModel.toMeQuestionnaire.score + questionnaireModel.toUserQuestionnaire.score) / 2}%"
                    binding.matchingView.text =
                        App.context.getString(R.string.profile_question_matching_both_value)

                    binding.actionButton.text =
                        App.context.getString(R.string.profile_question_to_user_answer)
                    // Both listeners are reassigned on every bind, replacing any listener an
                    // earlier state set on the same view.
                    binding.actionButton.setOnClickListener {
                        callback.showReportToMeListener.invoke(targetUser)
                    }
                    binding.toMeView.text =
                        App.context.getString(R.string.profile_question_to_me_answer)
                    binding.toMeView.setOnClickListener {
                        callback.showReportToUserClickListener.invoke(targetUser)
                    }
                }
            }
        }
    }

}
