/*
 * Reuses the mobile login captcha screen for phone binding, and submits the code through the view
 * model's bind-mobile event.
 */
package app.account.mobile

import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginCaptchaFragment

class AccountMobileCaptchaFragment : AccountMobileLoginCaptchaFragment(){
    override val title: String
        get() = App.context.getString(R.string.account_mobile_verify_code_hint)

    override fun submitVerifyCode(){
        viewModel.emitBindMobileEvent()
    }

}
