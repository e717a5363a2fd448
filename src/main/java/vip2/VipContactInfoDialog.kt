/*
 * Shows a contact-info dialog page whose done button copies the contact email string to the
 * clipboard and whose close view dismisses the page. The view binding is read through a delegate
 * built from the bind function below, and both click listeners are attached in onViewCreated. The
 * dialog config is the builder's default.
 */
package vip2

import android.os.Bundle
import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.SimpleDialogBinding
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.util.AppUtils
import app.support.viewBinding

class VipContactInfoDialog : BaseDialogPage(R.layout.dialog_vip_contact_info) {

    companion object {

        fun newInstance(): VipContactInfoDialog {
            return VipContactInfoDialog()
        }
    }

    /* binding */

    private object ContactInfoBindingFunction : (View) -> SimpleDialogBinding {
        override fun invoke(view: View): SimpleDialogBinding {
            return SimpleDialogBinding.bind(view)
        }
    }

    private val bindingDelegate = viewBinding(ContactInfoBindingFunction)

    private val binding: SimpleDialogBinding by bindingDelegate

    /* lifecycle */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.doneButton.setOnClickListener(::copyContactEmail)
        binding.closeView.setOnClickListener(::onCloseClick)
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }


    /* action */

    private fun copyContactEmail(view: View) {
        val context = requireContext()
        // The email text comes from the app-wide context's resources, while this dialog's context
        // goes to the clipboard helper; the dialog stays open after copying.
        AppUtils.copyToClipboard(context, App.context.getString(R.string.contact_email_value))

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
