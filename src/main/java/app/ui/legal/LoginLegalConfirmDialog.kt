/*
 * Shows a bottom-sheet confirmation whose message holds two tappable legal titles, each opening
 * its page in SimpleWebViewActivity. newInstance stores the caller's type under bundle_type, and
 * confirming returns that same arguments Bundle through setFragmentResult under
 * "LoginLegalConfirmDialog.TYPE", so the caller reads the type back. onViewCreated wires both
 * buttons before building the text.
 */
package app.ui.legal

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import app.config.UrlConfig
import app.dialog2.BottomSheetPage
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.MessageDialogBinding
import app.lanravel.real.ui.web.SimpleWebViewActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import ui.clickspan.ColoredClickSpan

class LoginLegalConfirmDialog(): BottomSheetPage(R.layout.dialog_login_legal_confirm) {

    companion object {
        fun newInstance(type: String): LoginLegalConfirmDialog {
            return LoginLegalConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_type", type)
                }
            }
        }
    }

    private val binding by viewBinding(MessageDialogBinding::bind)

    private fun setupLegalText() {
        val ssb = SpannableStringBuilder()
        ssb.append("《")
        val color = ContextCompat.getColor(requireContext(), R.color.on_accent3_daynight)
        // Kotlin evaluates arguments left to right, so the start is the length before the title is
        // appended and the end is the length after. With only "《" present, the start is 1 and the
        // end is 5.
        ssb.setSpan(
            TermsServiceSpan(this@LoginLegalConfirmDialog, color),
            ssb.length,
            ssb.append("服务协议").length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.append("》")
        ssb.append("《")
        val color2 = ContextCompat.getColor(requireContext(), R.color.on_accent3_daynight)
        // After "《服务协议》《" the length is 7, so this span covers 7 to 11.
        ssb.setSpan(
            PrivacySpan(this@LoginLegalConfirmDialog, color2),
            ssb.length,
            ssb.append("隐私条款").length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.append("》")
        binding.messageView.apply {
            text = SpannedString(ssb)
            // A transparent highlight stops a selection colour from being painted over a title
            // when it is tapped.
            highlightColor = Color.TRANSPARENT
            // Without a LinkMovementMethod the TextView does not route taps to the spans, so
            // neither title would open anything.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Hands the dialog's own arguments back to the caller as the fragment result
    private fun onConfirmClicked(view: View) {
        setFragmentResult("LoginLegalConfirmDialog.TYPE", requireArguments())
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeView.setOnClickListener(::onCloseClicked)
        binding.doneView.setOnClickListener(::onConfirmClicked)

        setupLegalText()
    }

    /**
     * The span holds the dialog rather than a Context, so the Context is looked up at tap time.
     * requireContext throws if the dialog is no longer attached.
     */
    private class TermsServiceSpan(
        private val dialog: LoginLegalConfirmDialog,
        color: Int
    ):ColoredClickSpan(color, false) {
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(dialog.requireContext(), UrlConfig.URL_LEGAL_TERMS_SERVICE)
        }
    }

    private class PrivacySpan(
        private val dialog: LoginLegalConfirmDialog,
        color: Int
    ): ColoredClickSpan(color, false) {
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(dialog.requireContext(), UrlConfig.URL_LEGAL_PRIVACY)
        }
    }

}
