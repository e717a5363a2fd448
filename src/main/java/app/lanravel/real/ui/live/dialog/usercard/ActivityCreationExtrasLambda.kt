package app.lanravel.real.ui.live.dialog.usercard

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the producer's extras, or the activity's default creation extras.
 * 返回指定的 extras，若無則使用 Activity 默認的 CreationExtras。
 */
class ActivityCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer wins; only when it is null is the activity touched, and
        // requireActivity then throws if detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
