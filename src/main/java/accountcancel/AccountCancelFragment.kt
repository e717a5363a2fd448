package accountcancel

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.PrivacyDialogBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import ui.clickspan.ColoredClickSpan
import app.config.UrlConfig
import app.util2.DimensionUtils
import app.dialog2.TrackedFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.flow.catchNetworkWithCallback
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.session.UserSession
import app.bitmap.codec.clickWithTrigger
import app.bitmap.codec.setWindowInsetsListener

class AccountCancelFragment : TrackedFragment(R.layout.fragment_account_suicide) {

    /**
     * View binding for this fragment. Every method that reads it runs from onViewCreated, after
     * the view exists.
     */
    private val binding : PrivacyDialogBinding by viewBinding(PrivacyDialogBinding::bind)

    /**
     * Opens this fragment by its class name through FragmentLauncher, passing the default theme
     * bundle from BaseActivity and null as the last argument.
     */
    companion object Launcher{
        fun start(context: Context) {
            FragmentLauncher.startFragment(context,AccountCancelFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(), null)
        }
    }

    /**
     * Wires the back and cancel actions, the confirm action, and the styled notice text shown
     * above the agreement checkbox.
     */
    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.cancelView.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Confirm only goes ahead when privacyView is activated. That state is flipped only by the
        // click listener in setupAgreementLink, so until the user taps it the check depends on the
        // layout's initial state.
        binding.doneView.clickWithTrigger {
            if(!binding.privacyView.isActivated){
                ToastUtils.showMessage("请同意并勾选注销协议")
                return@clickWithTrigger
            }
            // Runs in the view lifecycle scope, so collection is cancelled if the view is
            // destroyed while the request is in flight.
            viewLifecycleOwner.lifecycleScope.launch {
                // A network failure is routed to catchNetworkWithCallback, which shows its message
                // as a toast. The success block runs only for values that reach collect.
                UserApi.suicide()
                    .flowOn(Dispatchers.IO)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback { message -> ToastUtils.showMessage(message) }
                    .collect{
                        ToastUtils.showMessage("该账号已注销 7天内登录将自动找回哦")
                        // The session is cleared before LandingActivity is started, so the logout
                        // happens before the user is sent back to the landing screen.
                        UserSession.instance.logout()
                        LandingActivity.start(requireContext())
                    }
            }
        }

        // Three grey 14sp paragraphs each introduce a group of bullet items. Every block is
        // followed by two newlines, giving a blank line between paragraphs and between bullets.
        binding.textView.text = buildSpannedString {
            inSpans(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.theme_text_60)),
                AbsoluteSizeSpan(14, true)) {
                append("很遗憾REAL无法继续为您服务，感谢您一直以来的陪伴。在注销账号前，请阅读以下须知")
            }
            append("\n")
            append("\n")
            // Each bullet item gets a 10sp leading margin plus a bullet with a 10sp gap. A new
            // BulletSpan is created per item because a span object can be attached at only one
            // range of a spannable.
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("账号信息，第三方授权，认证身份将被清空和取消")
            }
            append("\n")
            append("\n")
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("相关权益将被清空且无法恢复")
            }
            append("\n")
            append("\n")
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("钱包零钱和钥匙，将被清空")
            }
            append("\n")
            append("\n")
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("我们不再将您推荐给其他用户")
            }
            append("\n")
            append("\n")
            inSpans(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.theme_text_60)),
                AbsoluteSizeSpan(14, true)) {
                append("在您提交注销申请的时候，请确保满足以下条件：")
            }
            append("\n")
            append("\n")
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("账号财产已结清")
            }
            append("\n")
            append("\n")
            inSpans(LeadingMarginSpan.Standard(DimensionUtils.spToPxInt(10)),
                createBulletSpan(requireContext())) {
                append("账号不存在任何形式的纠纷")
            }
            append("\n")
            append("\n")
            inSpans(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.theme_text_60)),
                AbsoluteSizeSpan(14, true)) {
                append("根据相关法律法规，注销REAL账号，并不代表注销前的行为和责任得到豁免或减轻。若注销后7内使用原账号再次登录，视为取消注销流程，账号信息将自动找回。")
            }
        }

    }

    /**
     * Turns on light status bar icons when the device is not in night mode, and pads the root view
     * by the system bar insets.
     */
    private fun setupWindow() {
        // 根据夜间模式设置状态栏样式
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        // 设置窗口插入监听
        binding.root.setWindowInsetsListener { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // The top padding comes from the system bars and the bottom padding from the
            // navigation bars only. This keeps the toolbar and the bottom buttons clear of both
            // bars.
            val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updatePadding(top = statusBarHeight, bottom = navigationBarHeight)
        }
    }

    /**
     * On API 28 and above the bullet radius is set to 3sp. Older versions only accept a gap width
     * and colour, so they use the default radius.
     */
    fun createBulletSpan(context: Context): BulletSpan {
        // API 28 起可以指定圆点半径
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BulletSpan(DimensionUtils.spToPxInt(10),
                ContextCompat.getColor(context, R.color.theme_text_100),
                DimensionUtils.spToPxInt(3))
        } else {
            BulletSpan(DimensionUtils.spToPxInt(10),
                ContextCompat.getColor(context, R.color.theme_text_100))
        }
    }

    /**
     * The window and inset setup runs first. It is followed by the views and then the agreement
     * text, and all three rely on the binding being available at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindow()
        setupViews()
        setupAgreementLink()
    }

    /**
     * Turns privacyView into a tap-to-toggle checkbox whose label contains a clickable agreement
     * link.
     */
    fun setupAgreementLink() {
        binding.privacyView.apply {
            // LinkMovementMethod is required for the ClickableSpan-based link to receive taps. The
            // transparent highlight stops the tapped link range from being tinted.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = buildSpannedString {
                append("我已阅读并同意")
                inSpans(AgreementSpan(ContextCompat.getColor(context, R.color.theme_text_80))) {
                    append("《注销协议》")
                }
            }
            // Each tap toggles isActivated, which is the flag the confirm action checks before
            // sending the request.
            setOnClickListener {
                it.isActivated = !it.isActivated
            }
        }
    }


    /**
     * Declared as an inner class so it can call requireContext from the fragment. Tapping it opens
     * the account cancellation legal page in SimpleWebViewActivity.
     */
    inner class AgreementSpan(color: Int) : ColoredClickSpan(color, false){
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(requireContext(),UrlConfig.URL_LEGAL_ACCOUNT_CANCELLATION)
        }
    }

}
