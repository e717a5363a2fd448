/*
 * Entry screen for signing in: it loops a bundled video behind the login buttons and sends the
 * user through one-click phone login, the "weixin" flow or mobile captcha login, then through the
 * binding and profile steps before home. Three result launchers chain these screens, and each
 * handler reads the UserSession flags to pick the next launch. The privacy checkbox's activated
 * state gates the weixin and captcha buttons. When it is off, LoginLegalConfirmDialog is shown and
 * its fragment result comes back through onLegalConfirmResult. One-click login goes through
 * PhoneAuthHelper, whose callback switches which buttons are visible and launches SsoLoginActivity
 * with the received token.
 */
package app.lanravel.real.ui.account.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import analytics.screen.ScreenName
import app.lanravel.real.R
import app.lanravel.real.ui.account.bind.RegisterBindingActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.account.register.RegisterInfoActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.setting.PersonalPrivacyFragment
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.config.UrlConfig
import app.lanravel.binding.LandingPageBinding
import app.ui.legal.LoginLegalConfirmDialog
import phoneauth.PhoneAuthHelper
import app.player.PlayerFactory
import ui.clickspan.ColoredClickSpan
import app.support.FragmentUtils
import app.support.WindowUtils
import app.bitmap.codec.setWindowInsetsListener
import app.bitmap.codec.clickWithTrigger
import ui.UpdateDialogFragment
import app.session.UserSession
import androidx.core.view.WindowInsetsCompat

@ScreenName(screenName = "LoginLanding")
class LandingActivity : BaseActivity(R.layout.activity_landing) {

    // ── 工厂方法 ─────────────────────────────────────────────────
    companion object {
        /**
         * Starts the landing screen as the root of a fresh task. NEW_TASK lets any Context start
         * it, and CLEAR_TASK drops every activity already in that task, so back from here does not
         * reach earlier screens.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, LandingActivity::class.java).apply {
                    putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 6)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            )
        }
    }

    // ── ViewBinding ───────────────────────────────────────────────
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Binds to the first child of the content frame, which exists only after the layout passed
        // to the BaseActivity constructor has been inflated; with no child the lookup is null and
        // the throw fires. NONE mode means this must only be read on the main thread.
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        LandingPageBinding.bind(contentView)
    }

    // ── 一键登录 ──────────────────────────────────────────────────
    private val ssoHelper: PhoneAuthHelper by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access, which is the checkEnvironment call in onCreate; the callback
        // holds this activity so it can update views and launch SsoLoginActivity.
        PhoneAuthHelper(this, lifecycle, SsoLoginCallback(this), 1)
    }

    // ── ExoPlayer ────────────────────────────────────────────────
    private lateinit var exoPlayer: Player

    // ── Activity Result Launchers ─────────────────────────────────
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRegisterResult(it) }
    /**
     * Results are routed by these three launchers as follows: loginLauncher to onRegisterResult,
     * bindLauncher to onRegisterInfoResult and registerInfoLauncher to onSsoResult. They are
     * registered during construction, which has to happen before the activity is started.
     */
    private val bindLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRegisterInfoResult(it) }
    private val registerInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSsoResult(it) }

    // ── onCreate ──────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // First access of ssoHelper, so the helper is created here with this activity's lifecycle.
        ssoHelper.checkEnvironment()
        applyWindowInsets()
        initPlayer()
        setupClickListeners()
        setupAgreementText()
        registerLegalResultListener()

        // 已登录状态跳转逻辑
        if (UserSession.instance.isLoggedIn()) {
            // A restored session may still have steps to finish. The mobile binding screen takes
            // priority over the profile screen when both flags are set, and with neither flag set
            // nothing is launched and the landing stays shown. The update check below runs only
            // when nobody is logged in.
            when {
                UserSession.instance.registerMobileRequired ->
                    bindLauncher.launch(RegisterBindingActivity.createIntent(this))

                UserSession.instance.registerUserInfoRequired ->
                    registerInfoLauncher.launch(RegisterInfoActivity.createIntent(this))
            }
        } else {
            UpdateDialogFragment.checkUpdate(supportFragmentManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // exoPlayer is assigned in onCreate, so it is set before this and the pause and resume
        // callbacks run.
        exoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        exoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the looped video after each pause; on the first resume it is already playing
        // from initPlayer.
        exoPlayer.play()
    }

    // ── Legal Dialog Result ───────────────────────────────────────
    private fun registerLegalResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "LoginLegalConfirmDialog.TYPE",
            this,
        ) { _, bundle -> onLegalConfirmResult(bundle) }
    }

    private fun onLegalConfirmResult(bundle: android.os.Bundle) {
        // Confirming in the dialog counts as accepting the terms, so the checkbox is ticked before
        // continuing. A bundle_type other than the two handled leaves the box ticked but launches
        // nothing. The type strings match those passed to LoginLegalConfirmDialog.newInstance
        // below.
        binding.privacyCheckbox.isActivated = true
        when (bundle.getString("bundle_type")) {
            "weixin" -> loginLauncher.launch(SsoLoginActivity.createIntent(this))
            "mobile_captcha" -> loginLauncher.launch(AccountMobileCaptchaActivity.createIntent(this))
        }
    }

    // ── UI Setup ─────────────────────────────────────────────────
    private fun applyWindowInsets() {
        WindowUtils.setupSystemBars(window)
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val topInsets = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            val bottomInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.contentLayout.updatePadding(top = topInsets.top, bottom = bottomInsets.bottom)
        }
    }

    private fun initPlayer() {
        exoPlayer = PlayerFactory.createPlayer(applicationContext)
        binding.playerView.setPlayer(exoPlayer)
        exoPlayer.setMediaItem(MediaItem.fromUri("asset:///landing.mp4"))
        // REPEAT_MODE_ONE loops the single asset clip, and prepare comes before play so playback
        // can begin.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.prepare()
        exoPlayer.play()
    }

    private fun setupClickListeners() {
        binding.closeView.setOnClickListener { onBackClick() }
        binding.privacySettingView.setOnClickListener { onSettingsClick() }

        binding.landingWeixinView.clickWithTrigger {
            // If the terms are not accepted, the dialog is shown instead, and on confirmation
            // onLegalConfirmResult launches the same screen. Both mobile buttons below repeat this
            // with the "mobile_captcha" type.
            if (!binding.privacyCheckbox.isActivated) {
                FragmentUtils.showDialog(
                    LoginLegalConfirmDialog.newInstance("weixin"),
                    LoginLegalConfirmDialog::class.java,
                    supportFragmentManager,
                    false,
                )
            } else {
                loginLauncher.launch(SsoLoginActivity.createIntent(this))
            }
        }

        binding.landingOneStepView.clickWithTrigger {
            // Unlike the other buttons this does not check the privacy checkbox. If a token
            // arrives, it comes back through SsoLoginCallback.onTokenReceived.
            ssoHelper.requestLoginToken(this, 10_000)
        }

        binding.landingMobileOnlyView.clickWithTrigger {
            if (!binding.privacyCheckbox.isActivated) {
                FragmentUtils.showDialog(
                    LoginLegalConfirmDialog.newInstance("mobile_captcha"),
                    LoginLegalConfirmDialog::class.java,
                    supportFragmentManager,
                    false,
                )
            } else {
                loginLauncher.launch(AccountMobileCaptchaActivity.createIntent(this))
            }
        }

        binding.landingMobileSecondaryView.clickWithTrigger {
            if (!binding.privacyCheckbox.isActivated) {
                FragmentUtils.showDialog(
                    LoginLegalConfirmDialog.newInstance("mobile_captcha"),
                    LoginLegalConfirmDialog::class.java,
                    supportFragmentManager,
                    false,
                )
            } else {
                loginLauncher.launch(AccountMobileCaptchaActivity.createIntent(this))
            }
        }
    }

    private fun setupAgreementText() {
        binding.privacyCheckbox.setOnClickListener { onTermsCheckToggled() }

        binding.privacyView.apply {
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod is what routes touches to the clickable spans, and the
            // transparent highlight hides the tap highlight on them.
            movementMethod = LinkMovementMethod.getInstance()

            val color = ContextCompat.getColor(this@LandingActivity, R.color.white)
            val builder = buildSpannedString {
                append("登录即代表同意REAL的")
                inSpans(TermsServiceSpan(this@LandingActivity, color)) { append("服务协议") }
                append("和")
                inSpans(PrivacyPolicySpan(this@LandingActivity, color)) { append("隐私条款") }
            }
            text = builder
        }
    }

    // ── Actions ──────────────────────────────────────────────────
    private fun onBackClick() = finish()

    private fun onTermsCheckToggled() {
        // isActivated, not a checked state, holds whether the user agreed. It starts false on each
        // creation and is not saved here.
        binding.privacyCheckbox.isActivated = !binding.privacyCheckbox.isActivated
    }

    private fun onSettingsClick() = PersonalPrivacyFragment.launch(this)

    // ── Activity Result Handlers ──────────────────────────────────
    private fun onRegisterResult(result: ActivityResult) {
        // Any non-OK result, such as the user backing out, leaves the landing screen as it is.
        // After a login, pending binding is handled first, then profile info; otherwise home opens
        // and the landing finishes so back does not return to it.
        if (result.resultCode != RESULT_OK) return
        when {
            UserSession.instance.registerMobileRequired ->
                bindLauncher.launch(RegisterBindingActivity.createIntent(this))

            UserSession.instance.registerUserInfoRequired ->
                registerInfoLauncher.launch(RegisterInfoActivity.createIntent(this))

            else -> {
                HomeContainerActivity.start(this)
                finish()
            }
        }
    }

    private fun onRegisterInfoResult(result: ActivityResult) {
        // After binding only the profile step can remain; when home opens, the landing finishes.
        if (result.resultCode != RESULT_OK) return
        when {
            UserSession.instance.registerUserInfoRequired ->
                registerInfoLauncher.launch(RegisterInfoActivity.createIntent(this))

            else -> {
                HomeContainerActivity.start(this)
                finish()
            }
        }
    }

    private fun onSsoResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return

        // With a non-empty live id, the back stack is built as home with the live screen on top,
        // so leaving the live screen lands on home. A null or empty id opens home alone.
        val liveUuid = result.data?.getStringExtra("bundle_live_uuid")
        if (liveUuid.isNullOrEmpty()) {
            HomeContainerActivity.start(this)
        } else {
            startActivities(
                arrayOf(
                    HomeContainerActivity.createIntent(this),
                    LiveActivity.createIntent(this, liveUuid, null),
                )
            )
        }
        // Finishing in both branches keeps the landing out of the back stack.
        finish()
    }

    // ── SSO Helper Callback ───────────────────────────────────────
    private class SsoLoginCallback(
        private val activity: LandingActivity,
    ) : PhoneAuthHelper.TokenCallback {

        override fun onStart() {}

        override fun onTokenReceived(token: String) {
            activity.loginLauncher.launch(SsoLoginActivity.createTokenIntent(activity, token))
        }

        override fun onExit(exitPhoneVerify: Boolean) {}

        override fun setOneClickAvailable(available: Boolean) {
            // Every lifecycle state except DESTROYED is at least INITIALIZED, so this skips view
            // updates only after the activity is destroyed.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return
            with(activity.binding) {
                loadingView.isGone = true
                // When one-click is available, the one-click and secondary mobile buttons show and
                // the sole mobile button hides. When it is unavailable they swap, so exactly one
                // mobile captcha entry is visible either way.
                landingOneStepView.isGone = !available
                landingMobileSecondaryView.isGone = !available
                landingMobileOnlyView.isVisible = !available
            }
        }
    }

    // ── 内部 Span 类 ─────────────────────────────────────────────
    private class TermsServiceSpan(
        private val activity: LandingActivity,
        color: Int,
    ) : ColoredClickSpan(color, false) {
        override fun onClicked(widget: View) {
            // Tapping opens the terms page in SimpleWebViewActivity; PrivacyPolicySpan below does
            // the same with the privacy URL.
            SimpleWebViewActivity.start(activity, UrlConfig.URL_LEGAL_TERMS_SERVICE)
        }
    }

    private class PrivacyPolicySpan(
        private val activity: LandingActivity,
        color: Int,
    ) : ColoredClickSpan(color, false) {
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(activity, UrlConfig.URL_LEGAL_PRIVACY)
        }
    }
}
