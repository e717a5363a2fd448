package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import app.support.FragmentUtils

/**
 * 中文：显示 UserCard 的动作对象，参数为 UserProfile。
 * English: Show dialog action object with UserProfile argument.
 */
internal class UserCardShowAction(private val dialog: LiveUserCardDialog) : (UserProfile) -> Unit {
    /**
     * The new card goes into this dialog's childFragmentManager, so it lives and dies with this
     * dialog.
     */
    override fun invoke(user: UserProfile) {
        FragmentUtils.showDialog(
            LiveUserCardDialog.newInstance(user),
            LiveUserCardDialog::class.java,
            dialog.childFragmentManager,
            commitNow = false
        )
    }
}
