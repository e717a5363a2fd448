/*
 * Opens the live user card dialog for the profile of a tapped rank row.
 */
package app.lanravel.real.ui.live.ending

import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import rank.RankAdapter
import app.support.FragmentUtils
import app.decor.UserProfile

class UserItemClickListener(
    fragment: BaseLiveEndingFragment,
) : RankAdapter.Callback {
    /**
     * parentFragmentManager is read on each click, which throws if the fragment is detached.
     */
    override val onItemClickListener: (UserProfile) -> Unit = { profile ->
        FragmentUtils.showDialog(
            LiveUserCardDialog.newInstance(profile),
            LiveUserCardDialog::class.java,
            fragment.parentFragmentManager,
            false
        )
    }
}
