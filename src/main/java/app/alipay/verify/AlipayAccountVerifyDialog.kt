/*
 * Shows a dialog with a text field that gets focus and the soft keyboard on open. Confirming trims
 * the input and, when anything remains, returns it to the caller as a fragment result under a
 * fixed request key, while cancelling just dismisses.
 */
package app.alipay.verify

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import app.bitmap.codec.showKeyboard
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.EditTextDialogBinding2

class AlipayAccountVerifyDialog : BaseDialogPage(R.layout.dialog_alipay_account_verify) {

    private val binding: EditTextDialogBinding2 by viewBinding(EditTextDialogBinding2::bind)

    companion object {
        fun create() = AlipayAccountVerifyDialog()
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            editText.run {
                requestFocus()
                showKeyboard(requireDialog().window)
            }
            cancelView.setOnClickListener(::onCancelClick)
            doneView.setOnClickListener(::onConfirmClick)
        }
    }

    /**
     * Blank or whitespace-only input posts no result, so listeners get nothing, and the dialog is
     * dismissed either way; for example "  abc " posts "abc".
     */
    private fun onConfirmClick(view: View) {
        val text = binding.editText.text?.trim()?.toString().orEmpty()
        if (text.isNotEmpty()) {
            setFragmentResult("AlipayAccountVerifyDialog.request_key",
                Bundle().apply { putString("bundle_text", text) }
            )
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

}
