/*
 * Shows an alert-style dialog built from a Banner passed as JSON text. newInstance stores the JSON
 * under "bundle_json", and onCreateDialog parses it back to fill the title, message and an
 * optional action button. Tapping that button sends logged-out users to the landing screen when
 * the action requires login, and otherwise routes the action's url as a deep link.
 */
package fg

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import com.alibaba.fastjson.JSON
import app.dialog.AlertDialog
import app.session.DeepLinkRouter
import app.session.UserSession
import app.config2.Banner
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog

class ActionDialogFragment : BaseDialogPage() {

    companion object {
        fun newInstance(json: String): ActionDialogFragment {
            val dialog = ActionDialogFragment()
            val args = Bundle()
            args.putString("bundle_json", json)
            dialog.arguments = args
            return dialog
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    override fun getTheme(): Int = R.style.theme_dialog_alert

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument is passed to the parser as an empty string rather than null.
        val data = JSON.parseObject(requireArguments().getString("bundle_json") ?: "", Banner::class.java)

        val action = data.action
        val builder = AlertDialog.Builder(context)
        builder.setShowCloseButton(true)
        builder.setTitle(data.title)
        builder.setMessage(data.desc)
        // With no action, the dialog has only its title, message and close button.
        if (action != null) {
            builder.setPositiveButton(action.title) { _, _ ->
                // 需要登录时先跳转登录页，否则按链接跳转
                if (action.loginRequired && !UserSession.instance.isLoggedIn()) {
                    LandingActivity.start(requireContext())
                } else {
                    DeepLinkRouter.handleDeepLink(requireActivity(), Uri.parse(action.url ?: ""))
                }
            }
        }
        // onCreateDialog must return a non-null Dialog, so a null from the builder ends in a
        // NullPointerException with an empty message.
        return builder.getDialog() ?: throw NullPointerException("")
    }

}
