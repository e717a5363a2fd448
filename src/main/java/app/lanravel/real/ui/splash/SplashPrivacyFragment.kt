/*
 * Shows the privacy consent as two inflated stubs, only one of them visible at a time. The alert
 * offers agree and cancel. The denied prompt offers view again and exit. Each stub is inflated on
 * its first show and its binding is cached, so switching back and forth only toggles visibility.
 * The cached bindings are cleared when the view is destroyed. Agreeing records the confirmation
 * and tells the activity-scoped view model to move on to the splash. Both messages end with the
 * two agreement titles, each of which opens its web page when tapped.
 */
package app.lanravel.real.ui.splash

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.config.UrlConfig
import app.lanravel.binding.ConfirmDialogBinding3
import app.lanravel.binding.PrivacyViewStubBinding
import app.lanravel.real.R
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.support.viewBinding
import privacy.PrivacyConfirm
import ui.clickspan.ColoredClickSpan

/**
 * 隐私协议页：首次安装或协议版本更新后显示。
 * 同意后记录确认的版本并进入开屏页（同时初始化 SDK）；不同意时再提示一次，可重新查看或退出。
 */
class SplashPrivacyFragment : Fragment(R.layout.fragment_splash_privacy) {

    private val binding by viewBinding(PrivacyViewStubBinding::bind)
    /**
     * Shared with SplashContainerActivity, which receives the enter-splash event.
     */
    private val viewModel by activityViewModels<SplashContainerActivity.SplashViewModel>()

    // Each stub inflates once; afterwards only the visibility of the inflated views changes.
    private var alertBinding: ConfirmDialogBinding3? = null
    private var deniedBinding: ConfirmDialogBinding3? = null

    /**
     * Each new view starts on the alert.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showAlert()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A ViewStub can inflate only once, and these bindings hold views of the destroyed
        // hierarchy, so a new view must inflate its own stubs.
        alertBinding = null
        deniedBinding = null
    }

    private fun showAlert() {
        // Null on the first show, when the denied stub has not been inflated yet.
        deniedBinding?.root?.isVisible = false
        val alert = alertBinding ?: ConfirmDialogBinding3.bind(binding.appPrivacyAlertViewStub.inflate()).also {
            alertBinding = it
            // The message is set only when the stub is inflated, so a return from the denied
            // prompt keeps the same text.
            bindLegalText(it.messageView, if (PrivacyConfirm.isAlertFirstShown()) ALERT_MESSAGE else ALERT_UPDATE_MESSAGE)
            it.doneView.setOnClickListener { onAgreed() }
            it.cancelView.setOnClickListener { showDenied() }
        }
        // Runs both after the first inflation and when the cached alert is shown again.
        alert.root.isVisible = true
    }

    private fun showDenied() {
        alertBinding?.root?.isVisible = false
        val denied = deniedBinding ?: ConfirmDialogBinding3.bind(binding.appPrivacyDeniedViewStub.inflate()).also {
            deniedBinding = it
            bindLegalText(it.messageView, DENIED_MESSAGE)
            // The shared dialog layout is relabelled. Its done button returns to the alert, and
            // its cancel button finishes the activity.
            it.doneView.setText(R.string.privacy_view_again)
            it.cancelView.setText(R.string.exit)
            it.doneView.setOnClickListener { showAlert() }
            it.cancelView.setOnClickListener { requireActivity().finish() }
        }
        denied.root.isVisible = true
    }

    private fun onAgreed() {
        // The confirmation is recorded before the view model is told to enter the splash.
        PrivacyConfirm.confirmPrivacy()
        // true: the privacy page was accepted just now, so SplashFragment initialises the SDKs.
        viewModel.emitEnterSplash(true)
    }

    /**
     * The message followed by the two agreements, each opening its page when tapped.
     */
    private fun bindLegalText(textView: TextView, message: String) {
        val color = ContextCompat.getColor(requireContext(), R.color.on_accent3_daynight)
        val ssb = SpannableStringBuilder(message)
        ssb.append("《")
        // Arguments are evaluated left to right, so the start is the length before the append and
        // the end is the length after it. For a 10-character message, "《" makes it 11 and the span
        // covers 11 until 15, exactly the four title characters. INCLUSIVE_EXCLUSIVE keeps the
        // following "》" out of the span.
        ssb.setSpan(LegalSpan(UrlConfig.URL_LEGAL_TERMS_SERVICE, color), ssb.length, ssb.append("服务协议").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append("》《")
        ssb.setSpan(LegalSpan(UrlConfig.URL_LEGAL_PRIVACY, color), ssb.length, ssb.append("隐私政策").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append("》")
        // The text view is given an immutable copy of the built text.
        textView.text = SpannedString(ssb)
        // Stops a tapped title from showing a coloured highlight.
        textView.highlightColor = Color.TRANSPARENT
        // Without a link movement method, taps are not passed to the click spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens the given URL in SimpleWebViewActivity, using the context of the tapped view.
     */
    private class LegalSpan(private val url: String, color: Int) : ColoredClickSpan(color, false) {
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(widget.context, url)
        }
    }

    companion object {
        /**
         * Each message stops where the agreement titles are appended, which is why it has no
         * closing punctuation.
         */
        private const val ALERT_MESSAGE =
            "欢迎使用！我们依据相关法律法规保护你的个人信息，请在使用前仔细阅读并同意"
        private const val ALERT_UPDATE_MESSAGE =
            "我们更新了用户协议与隐私政策，请在继续使用前仔细阅读并同意"
        private const val DENIED_MESSAGE =
            "需要同意后才能使用本应用。你可以再次查看，或退出应用。请阅读"
    }
}
