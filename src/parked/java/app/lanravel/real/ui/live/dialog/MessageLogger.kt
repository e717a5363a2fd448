package app.lanravel.real.ui.live.dialog

import d6.ToastUtils

/**
 * Shows each message as a toast; passed as the error handler when loading the user card.
 */
val messageLogger = { message: String ->
    ToastUtils.show(message)
}
