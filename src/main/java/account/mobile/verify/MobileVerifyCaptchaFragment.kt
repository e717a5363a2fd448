/*
 * Reuses the mobile login captcha screen for number verification, giving it the verify title and
 * emitting a verify-success event through the view model on submit.
 */
package account.mobile.verify

import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginCaptchaFragment

internal class MobileVerifyCaptchaFragment : AccountMobileLoginCaptchaFragment() {
    override val title: String
        get() = App.context.getString(R.string.account_mobile_verify_input_title)

    override fun submitVerifyCode() {
        viewModel.emitVerifyMobileSuccessEvent()
    }
}
