/*
 * Adapts the mobile login number-entry step to rebinding: it sets a rebind-specific title and
 * hint, shows a subtitle, and moves on to the rebind captcha step instead of the login one.
 */
package app.account.binding

import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginInputFragment

class MobileRebindInputFragment : AccountMobileLoginInputFragment() {
    override fun getTitle(): String {
        return App.context.getString(R.string.account_mobile_rebind_input_title)
    }

    override fun getHintText(): String {
        return App.context.getString(R.string.account_mobile_rebind_input_edit_hint)
    }

    /**
     * Makes the subtitle visible and fills it with the bind-mobile text rather than hiding it.
     */
    override fun hideSubtitle() {
        binding.subtitleView.visibility = View.VISIBLE
        binding.subtitleView.text = App.context.getText(R.string.bind_mobile_subtitle)
    }

    override fun proceedToNext() {
        viewModel.emitShowRebindCaptchaFragment()
    }
}
