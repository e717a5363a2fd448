/*
 * Runs the mobile-binding step that follows registration. It reads bind data from the launching
 * intent and asks the phone-auth helper whether one-click binding is available, then shows either
 * a one-step fragment or a number-input fragment. View-model events push further fragments or
 * start the bind request. A one-click token goes to bindMobileOneStep, while the manual path sends
 * the stored mobile and verify code to bindMobile. On success it clears the session's
 * registerMobileRequired flag, sets RESULT_OK and finishes.
 */
package app.lanravel.real.ui.account.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.anim.AnimationPresets
import app.lanravel.real.R
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import captcha.CaptchaViewModel
import app.lanravel.binding.FragmentContainerBinding3
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import flows.collectIn
import app.login.LoginViewModel
import app.account.mobile.AccountMobileBindInputFragment
import app.account.mobile.AccountMobileCaptchaFragment
import phoneauth.PhoneAuthHelper
import app.popup.ToastManager
import bindmobile.BindData
import app.session.UserSession
import app.support.FragmentHelper
import app.support.fragmentHelper
import li.etc.skycommons.os.ViewBindingResInvoker

class RegisterBindingActivity : BaseActivity(R.layout.activity_register_binding) {

    /**
     * Unsynchronized lazy binding, resolved on first use against the layout passed to
     * BaseActivity.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE, ViewBindingResInvoker(this, FragmentContainerBinding3::bind))

    private val accountViewModel by viewModels<CaptchaViewModel>()

    private val bindViewModel by viewModels<LoginViewModel>()

    /**
     * Assigned in onCreate before being handed to bindViewModel; requestMobileBind later reads the
     * mobile and verify code from it, so nothing may touch it earlier.
     */
    private lateinit var accountRepository: BindData

    private val captchaController by lazy(LazyThreadSafetyMode.NONE) {
        PhoneAuthHelper(
            this,
            lifecycle,
            object : PhoneAuthHelper.TokenCallback {
                override fun onTokenReceived(token: String) = submitToken(token)
                // Cancelling or exiting phone verification does nothing here, so whichever
                // fragment is showing stays.
                override fun onCancel() = Unit
                override fun onExit(exitPhoneVerify: Boolean) = Unit
                // The initial fragment is only chosen here, so the container stays empty and the
                // loading view visible until the helper reports.
                override fun setOneClickAvailable(available: Boolean) {
                    binding.loadingView.isVisible = false
                    switchBindFragment(available)
                }
            }
        )
    }

    /**
     * Starts enabled. It logs out, then detaches itself before finishing so a repeated back press
     * is not handled twice.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            UserSession.instance.logout()
            remove()
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RegisterBindingActivity::class.java).apply {
                putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 1)
                // If an instance already exists in the task, activities above it are cleared and
                // that instance receives the intent instead of a new one being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        accountRepository = BindData(intent)
        bindViewModel.setupRepository(accountRepository)

        captchaController.checkEnvironment()
        setupBackHandling()
        observeEvents()
    }

    private fun observeEvents() {
        // The token from this request returns through onTokenReceived into submitToken.
        accountViewModel.oneStepBindEvent.collectIn(this, collector = {
            captchaController.requestLoginToken(this, 10000)
        })

        // Added to the back stack, so back pops this fragment and the logout callback stays
        // disabled meanwhile.
        accountViewModel.captchaBindEvent.collectIn(this, collector = {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.fragmentContainer.id, classLoader, AccountMobileBindInputFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        })

        bindViewModel.showBindCaptchaFragment.collectIn(this, collector = {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.fragmentContainer.id, classLoader, AccountMobileCaptchaFragment::class.java)
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT).addToBackStack()
            )
        })

        bindViewModel.bindMobileEvent.collectIn(this, collector = {
            requestMobileBind()
        })
    }

    private fun switchBindFragment(isOneClickAvailable: Boolean) {
        // Guards against adding a second initial fragment if the helper reports again or a
        // fragment is already in the container.
        if (supportFragmentManager.fragmentHelper().isContainerEmpty(R.id.fragment_container)) {
            val fragment = if (isOneClickAvailable) MobileBindOneStepFragment() else AccountMobileBindInputFragment()
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragment(R.id.fragment_container, fragment)
            )
        }
    }

    private fun requestMobileBind() {
        // If either value is missing, the method returns silently and no request is sent.
        val mobile = accountRepository.mobileValue ?: return
        val verifyCode = accountRepository.verifyCode ?: return
        lifecycleScope.launch {
            UserApi.bindMobile(mobile, verifyCode)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // Network failures only show a toast; the activity stays open so the user can
                    // retry.
                    ToastManager.createBuilder(this@RegisterBindingActivity, binding.root, it).postShow()
                }
                .collect {
                    UserSession.instance.registerMobileRequired = false
                    // The manual path returns the bound number under this key, while the one-step
                    // path at submitToken returns no extra.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("intent_mobile_value", mobile)
                    })
                    finish()
                }
        }
    }

    private fun submitToken(token: String) {
        lifecycleScope.launch {
            UserApi.bindMobileOneStep(token)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastManager.createBuilder(this@RegisterBindingActivity, binding.root, message).postShow()
                }
                .collect {
                    UserSession.instance.registerMobileRequired = false
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        }
    }

    private fun setupBackHandling() {
        onBackPressedDispatcher.addCallback(this, backCallback)
        // Back is intercepted only while no fragment is on the back stack
        backCallback.isEnabled = supportFragmentManager.backStackEntryCount <= 0
        // Re-evaluated on every back stack change: popping the last fragment re-enables the
        // callback, so the next back press logs out.
        supportFragmentManager.addOnBackStackChangedListener {
            backCallback.isEnabled = supportFragmentManager.backStackEntryCount <= 0
        }
    }
}
