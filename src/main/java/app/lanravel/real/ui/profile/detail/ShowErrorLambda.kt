/*
 * Shows the given network error message as a toast, unchanged.
 */
package app.lanravel.real.ui.profile.detail

import app.util.ToastUtils

/**
 * 网络错误回调：直接提示错误信息。
 */
object ShowErrorLambda : Function1<String, Unit> {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
    }
}
