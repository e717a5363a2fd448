/*
 * Reuses the mobile login input screen for binding a phone number. It swaps in a bind title,
 * routes the next step to the bind captcha event, and makes the subtitle visible with
 * bind-specific text.
 */
package app.account.mobile

import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginInputFragment

class AccountMobileBindInputFragment : AccountMobileLoginInputFragment() {
    override fun getTitle():String{
        return App.context.getString(R.string.account_mobile_bind_input_title)
    }

    override fun getHintText():String{
        return super.getHintText()
    }

    override fun proceedToNext(){ viewModel.emitShowBindCaptchaFragment() }
    override fun hideSubtitle(){
        binding.subtitleView.visibility = View.VISIBLE
        binding.subtitleView.text = App.context.getText(R.string.bind_mobile_subtitle)
    }
}
