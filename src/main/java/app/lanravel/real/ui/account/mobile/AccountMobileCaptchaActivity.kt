/*
 * Hosts one activity that collects a mobile number and a verification code through stacked
 * fragments, then submits them for login, binding or rebinding. The starting screen depends on the
 * type held by BindData. BindData is built from the launching intent and shared with
 * LoginViewModel, so the fragments and this activity read the same mobile, code and token.
 * Fragments report progress through view-model flows, and the activity answers by pushing the next
 * captcha fragment or by calling UserApi. On the rebind path the code is first exchanged for a
 * token before a rebind input screen appears.
 */
package app.lanravel.real.ui.account.mobile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.anim.AnimationPresets
import app.lanravel.real.R
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.account.login.SsoLoginActivity
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginCaptchaFragment
import app.lanravel.real.ui.account.mobile.login.AccountMobileLoginInputFragment
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.binding.FragmentContainerBinding
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import flows.collectIn
import app.account.mobile.AccountMobileBindInputFragment
import app.account.mobile.AccountMobileCaptchaFragment
import bindmobile.BindData
import app.account.binding.MobileCaptchaFragment
import app.account.binding.MobileRebindInputFragment
import account.mobile.verify.MobileVerifyCaptchaFragment
import account.mobile.verify.MobileVerifyInputFragment
import app.popup.ToastManager
import app.support.FragmentHelper
import app.support.fragmentHelper
import app.support.WindowUtils
import li.etc.skycommons.os.ViewBindingResInvoker
import app.login.LoginViewModel

/**
 * 手机号登录、绑定或修改的验证码验证页
 */
class AccountMobileCaptchaActivity : BaseActivity(R.layout.activity_fragment_container) {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, which holds because binding is only read
     * from main-thread callbacks here.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE, ViewBindingResInvoker(this, FragmentContainerBinding::bind))
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Assigned first in onCreate, so reading it earlier throws. On the rebind path it also carries
     * the token stored by requestVerifyToken.
     */
    lateinit var repository: BindData

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. A non-OK result keeps this screen open for another try, and
     * an OK result is passed on to the caller without extra data.
     */
    private val ssoLoginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            setResult(RESULT_OK)
            finish()
        }

    companion object {

        /**
         * With CLEAR_TOP and SINGLE_TOP, if an instance already sits in the task, the activities
         * above it are removed and that instance receives the intent instead of a new one being
         * created.
         */
        fun createIntent(context: Context) = Intent(context, AccountMobileCaptchaActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        /**
         * The value under bundle_type selects the flow; showInitialFragment compares
         * repository.type against the same numbers 0, 1 and 2.
         */
        fun createBindIntent(context: Context) =
            createIntent(context).putExtra("bundle_type", 1)

        fun createLoginIntent(context: Context) =
            createIntent(context).putExtra("bundle_type", 0)

        /**
         * Value 2 starts with MobileVerifyInputFragment, so the current number is verified before
         * any new number is entered.
         */
        fun createRebindIntent(context: Context) =
            createIntent(context).putExtra("bundle_type", 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupSystemBars(window)
        // The repository must exist before the view model receives it and before
        // showInitialFragment reads its type. Collectors are attached before the first fragment is
        // added.
        repository = BindData(intent)
        viewModel.setupRepository(repository)
        observeNavigation()
        showInitialFragment()
    }

    /**
     * The four show flows push a captcha fragment onto the back stack with a slide animation, so
     * Back returns to the input screen. The four event flows start network or SSO calls.
     */
    private fun observeNavigation() {
        viewModel.showLoginCaptchaFragment.collectIn(this) {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, AccountMobileLoginCaptchaFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        }
        viewModel.showBindCaptchaFragment.collectIn(this) {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, AccountMobileCaptchaFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        }
        viewModel.showRebindCaptchaFragment.collectIn(this) {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, MobileCaptchaFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        }
        viewModel.showVerifyCaptchaFragment.collectIn(this) {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, MobileVerifyCaptchaFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        }
        // Login makes no UserApi call here; mobile and code go to SsoLoginActivity, and
        // ssoLoginLauncher handles its result.
        viewModel.loginMobileEvent.collectIn(this) {
            launchSsoLogin()
        }
        viewModel.bindMobileEvent.collectIn(this) {
            sendCaptcha()
        }
        viewModel.rebindMobileEvent.collectIn(this) {
            rebindMobile()
        }
        viewModel.verifyMobileSuccessEvent.collectIn(this) {
            requestVerifyToken()
        }
    }

    private fun showInitialFragment() {
        // After recreation the fragment manager restores the existing fragment, so the container
        // is not empty and nothing is added twice. The first fragment is not put on the back
        // stack, so Back from it leaves the activity.
        if (supportFragmentManager.fragmentHelper().isContainerEmpty(binding.containerView.id)) {
            // Any type other than 0, 1 or 2 yields null and leaves the container empty.
            val fragment = when (repository.type) {
                0 -> AccountMobileLoginInputFragment()
                1 -> AccountMobileBindInputFragment()
                2 -> MobileVerifyInputFragment()
                else -> null
            }
            if (fragment != null) {
                supportFragmentManager.fragmentHelper().add(
                    FragmentHelper.withFragment(binding.containerView.id, fragment)
                )
            }
        }
    }

    /**
     * Despite its name, this submits the bind request. A null mobile or code makes it return
     * without any toast.
     */
    private fun sendCaptcha() {
        val mobile = repository.mobileValue ?: return
        val code = repository.verifyCode ?: return
        lifecycleScope.launch {
            // The request runs on the IO dispatcher through flowOn. The callback shows the error
            // message as a toast and the activity stays open, while the collect body runs only for
            // an emitted result.
            UserApi.bindMobile(mobile, code)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastManager.createBuilder(this@AccountMobileCaptchaActivity, binding.root, message).postShow()
                }
                .collect {
                    // The caller reads the bound number under intent_mobile_value.
                    val data = Intent().apply {
                        putExtra("intent_mobile_value", mobile)
                    }
                    setResult(RESULT_OK, data)
                    finish()
                }
        }
    }

    private fun rebindMobile() {
        val mobile = repository.mobileValue ?: return
        val code = repository.verifyCode ?: return
        // The token comes only from requestVerifyToken, so without an earlier verification this
        // method does nothing.
        val token = repository.token ?: return
        lifecycleScope.launch {
            UserApi.rebindMobile(mobile, code, token)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastManager.createBuilder(this@AccountMobileCaptchaActivity, binding.root, message).postShow()
                }
                .collect {
                    val data = Intent().apply {
                        putExtra("intent_mobile_value", mobile)
                    }
                    setResult(RESULT_OK, data)
                    finish()
                }
        }
    }

    private fun requestVerifyToken() {
        val mobile = repository.mobileValue ?: return
        val code = repository.verifyCode ?: return
        lifecycleScope.launch {
            UserApi.verifyMobile(mobile, code)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastManager.createBuilder(this@AccountMobileCaptchaActivity, binding.root, message).postShow()
                }
                .collect { data ->
                    repository.token = data.token
                    // The token is stored before the screen changes so that rebindMobile can use
                    // it later. The verify captcha fragment is popped before the rebind input is
                    // pushed, so Back from the rebind input skips the used code screen.
                    supportFragmentManager.fragmentHelper()
                        .popBackStackByClass(MobileVerifyCaptchaFragment::class.java, true)
                    supportFragmentManager.fragmentHelper().add(
                        FragmentHelper.withFragment(
                            binding.containerView.id,
                            MobileRebindInputFragment()
                        ).animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
                    )
                }
        }
    }

    private fun launchSsoLogin() {
        // As in the other handlers, a missing mobile or code cancels the SSO launch silently.
        val mobile = repository.mobileValue ?: return
        val code = repository.verifyCode ?: return
        ssoLoginLauncher.launch(SsoLoginActivity.createMobileIntent(this, mobile, code))
    }
}
