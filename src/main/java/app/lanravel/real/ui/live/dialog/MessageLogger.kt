/*
 * Shows each message as a toast through ToastUtils.
 */
package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

val messageLogger = { message: String ->
    ToastUtils.show(message)
}
