/*
 * Adapts the mobile login number-entry screen for verification, supplying the verify title and
 * edit hint and asking the view model to show the verify captcha screen as the next step.
 */
package account.mobile.verify

import androidx.core.view.isVisible
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginInputFragment

internal class MobileVerifyInputFragment : AccountMobileLoginInputFragment() {
    override fun getTitle(): String {
        return App.context.getString(R.string.account_mobile_verify_input_title)
    }

    override fun getHintText(): String {
        return App.context.getString(R.string.account_mobile_verify_input_edit_hint)
    }

    override fun proceedToNext() {
        viewModel.emitShowVerifyCaptchaFragment()
    }

    /**
     * Makes the subtitle visible with the verify text rather than hiding it.
     */
    override fun hideSubtitle() {
        binding.subtitleView.isVisible = true
        binding.subtitleView.text = App.context.getText(R.string.account_mobile_verify_input_subtitle)
    }
}
