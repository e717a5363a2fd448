/*
 * Hosts the launch flow and, on Android 13 and above, holds the system splash screen until
 * keepSplashOnScreen turns false. When PrivacyConfirm.needsReconfirm() is true, the privacy
 * fragment is added first. Otherwise false is emitted through SplashViewModel, and the collector
 * started in observeEnterSplash replaces the container content with SplashFragment built from that
 * value. The shared flow has no replay, so a value only reaches a collector that is already
 * active. Back presses are consumed for the whole activity.
 */
package app.lanravel.real.ui.splash

import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lanravel.real.R
import app.lanravel.binding.FragmentContainerBinding
import coroutine.launchSuspend
import flows.collectIn
import li.etc.skycommons.os.ViewBindingResInvoker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import privacy.PrivacyConfirm
import app.support.FragmentHelper
import app.support.WindowUtils
import app.support.fragmentHelper
import app.support.DeviceUtils

/**
 * 启动页面的页面容器
 */
class SplashContainerActivity : AppCompatActivity(R.layout.activity_fragment_container) {
    /**
     * Carries the enter-splash signal; the emitted Boolean is passed unchanged into
     * SplashFragment.createArguments.
     */
    class SplashViewModel : ViewModel() {
        private val enterSplashFlow = MutableSharedFlow<Boolean>()

        val enterSplash: SharedFlow<Boolean> get() = enterSplashFlow

        /**
         * Emits from viewModelScope so callers need not suspend; with no buffer, the emit suspends
         * until active collectors take the value.
         */
        fun emitEnterSplash(value: Boolean) {
            viewModelScope.launch {
                enterSplashFlow.emit(value)
            }
        }
    }

    private val viewModel by viewModels<SplashViewModel>()
    private val binding by lazy(LazyThreadSafetyMode.NONE, ViewBindingResInvoker(this, FragmentContainerBinding::bind))

    /**
     * Read by the splash screen's keep-on-screen condition; it starts true and is set false just
     * before a fragment is shown in either branch.
     */
    private var keepSplashOnScreen = true

    /**
     * The fade-out exit animation is applied after every finish call.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_alpha, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Below Android 13 the compat splash screen is not installed, so keepSplashOnScreen has no
        // effect there; where it is installed, installSplashScreen runs before super.onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            super.onCreate(savedInstanceState)
        } else {
            // Handle the splash screen transition.
            val splashScreen = installSplashScreen()
            super.onCreate(savedInstanceState)
            splashScreen.setKeepOnScreenCondition(this::isKeepSplashOnScreen)
        }
        setContentView(binding.root)
        // A callback with an empty body consumes every back press while the activity is started.
        this.onBackPressedDispatcher.addCallback(this) {
            // 禁止回退
        }


        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        observeEnterSplash()
        if (PrivacyConfirm.needsReconfirm()) {
            keepSplashOnScreen = false
            // 显示隐私页
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, SplashPrivacyFragment::class.java)
            )
        } else {
            // 直接进入启动页
            launchSuspend {
                viewModel.emitEnterSplash(false)
            }
        }
    }

    private fun observeEnterSplash() {
        // Collects while the activity is at least CREATED; replace rather than add swaps out the
        // privacy fragment if it was shown.
        viewModel.enterSplash.collectIn(this, Lifecycle.State.CREATED) { value ->
            // 显示 Splash Fragment
            keepSplashOnScreen = false
            supportFragmentManager.fragmentHelper().replace(
                FragmentHelper.withFragmentClass(binding.containerView.id, classLoader, SplashFragment::class.java)
                    .arguments(SplashFragment.createArguments(value))
            )
        }
    }

    private fun isKeepSplashOnScreen(): Boolean {
        return keepSplashOnScreen
    }
}
