/*
 * Records an answer-question click, then opens the question answer screen for the user.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.secret.question.answer.QuestionAnswerFragment
import app.decor.UserProfile
import track.ProfileTracker

class QuestionAnswerLauncher(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        ProfileTracker.trackProfileAnswerQuestionClick(user.uuid)
        val activity = fragment.requireActivity()
        val uuid = user.uuid
        // The third argument joins a fixed prefix, the uuid and a fixed suffix with underscores;
        // for uuid u1 it is 个人页_u1_灵魂频率.
        QuestionAnswerFragment.launch(activity, uuid, "个人页_" + uuid + "_灵魂频率")
    }
}
