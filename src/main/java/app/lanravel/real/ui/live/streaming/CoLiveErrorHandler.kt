package app.lanravel.real.ui.live.streaming

import app.util.ToastUtils
import fg.LoadingDialogFragment
import app.support.FragmentUtils
import alvovan.LiveAlvoVanGuideDialog

/** Dismisses the loading dialog, then shows a dialog for code 1013 or the message as a toast otherwise. */
class CoLiveErrorHandler(
    private val fragment: LiveStreamingFragment,
) : (String, Int) -> Unit {
    override fun invoke(message: String, code: Int) {
        // The loading dialog is dismissed before either branch, so it never stays up behind the
        // result.
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
        // Code 1013 opens the guide dialog and drops the message; every other code, including
        // zero, shows the message as a toast.
        if (code == 1013) {
            FragmentUtils.showDialog(
                LiveAlvoVanGuideDialog(),
                LiveAlvoVanGuideDialog::class.java,
                fragment.parentFragmentManager,
                false,
            )
        } else {
            ToastUtils.showMessage(message)
        }
    }
}
