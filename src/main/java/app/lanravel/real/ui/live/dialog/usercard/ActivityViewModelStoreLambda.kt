package app.lanravel.real.ui.live.dialog.usercard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the hosting activity's ViewModelStore.
 * 返回所屬 Activity 的 ViewModelStore。
 */
class ActivityViewModelStoreLambda(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Scopes ViewModels to the activity, so they outlive the dialog; requireActivity throws
        // when detached.
        return fragment.requireActivity().viewModelStore
    }
}
