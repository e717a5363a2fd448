/*
 * Reuses the mobile login captcha step for rebinding a number, titled with the verify-code hint
 * and submitting through the rebind event.
 */
package app.account.binding

import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginCaptchaFragment

class MobileCaptchaFragment : AccountMobileLoginCaptchaFragment() {

    override val title: String
        get() = App.context.getString(R.string.account_mobile_verify_code_hint)

    override fun submitVerifyCode() {
        viewModel.emitRebindMobileEvent()
    }
}
