package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.secret.question.result.QuestionResultFragment
import app.decor.UserProfile

class QuestionResultShortcut(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        // Calls startDefault, whereas QuestionResultOpener calls start for the same uuid.
        QuestionResultFragment.startDefault(fragment.requireContext(), user.uuid)
    }
}
