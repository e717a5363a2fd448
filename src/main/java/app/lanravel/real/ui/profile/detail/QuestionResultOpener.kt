package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.secret.question.result.QuestionResultFragment
import app.decor.UserProfile

class QuestionResultOpener(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        // Calls start, whereas QuestionResultShortcut calls startDefault for the same uuid.
        QuestionResultFragment.start(fragment.requireContext(), user.uuid)
    }
}
