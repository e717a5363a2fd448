package app.lanravel.real.ui.live.streaming

import app.util.ToastUtils
import fg.LoadingDialogFragment

/** Dismisses the loading dialog and shows the error message as a toast. */
class StreamErrorToastHandler(
    private val fragment: LiveStreamingFragment,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Dismissal comes first so a failed send never leaves the loading dialog showing.
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
        ToastUtils.showMessage(message)
    }
}
