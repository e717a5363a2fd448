package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.secret.question.result.QuestionResultFragment
import app.decor.UserProfile

class QuestionResultShortcut(
    private val fragment: ProfileFragment,
) : (UserProfile) -> Unit {
    override fun invoke(user: UserProfile) {
        // Calls openDetail, whereas QuestionResultOpener calls open for the same uuid.
        QuestionResultFragment.openDetail(fragment.requireContext(), user.uuid)
    }
}
