/*
 * Runs the splash screen. Once the view exists, it loads configuration off the main thread,
 * optionally initialises SDKs and starts background services. It then sends a user who needs
 * registration straight on, or races a 3-second fallback timer against a splash ad request. If an
 * ad arrives first, it is shown with a tap target and a 5-second skip countdown. The three Job
 * fields are the shared state: every exit path cancels all of them and finishes the hosting
 * activity, so the first of timer, ad failure, skip, countdown end or ad tap decides where the
 * user goes.
 */
package app.lanravel.real.ui.splash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.SplashAdBinding
import app.lanravel.real.network.api.SplashApi
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.dialog2.TrackedFragment
import app.config.ServiceConfigStore
import app.config.UrlConfig
import device.info.UserAgentBuilder
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SplashAd
import oaid.OaidHelper
import app.sdkinit.SdkInitializer
import app.session.UserSession
import app.support.contextHelper
import app.support.viewBinding
import tasks.userflow.WorkerManager
import app.bitmap.flow.TimerFlows
import track.DeviceTracker
import androidx.core.view.WindowInsetsCompat
import app.bitmap.codec.setWindowInsetsListener
import app.util2.dpToPxInt

/**
 * 开屏页Fragment。
 * 加载开屏广告，支持点击跳转和倒计时跳过。
 */
class SplashFragment : TrackedFragment(R.layout.fragment_splash) {

    private val binding by viewBinding(SplashAdBinding::bind)

    // 导航任务，用于取消延迟跳转
    private var navigationTask: Job? = null
    // 广告加载任务，用于取消网络请求
    private var adLoadTask: Job? = null
    // 倒计时任务，用于取消计时器
    private var countdownTask: Job? = null

    /**
     * 显示开屏广告页面。
     * 加载广告图片、点击跳转、倒计时跳过三个功能。
     */
    private fun showSplashAd(splashAd: SplashAd) {
        // The ad won the race, so the 3-second fallback timer stops here; cancelling adLoadTask
        // from inside its own collect only takes effect at that coroutine's next suspension, so
        // the rest of this method still runs.
        navigationTask?.cancel()
        adLoadTask?.cancel()

        // 加载广告图片
        binding.adImageView.visibility = View.VISIBLE
        // Requests the image sized to the current screen width in pixels.
        binding.adImageView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                splashAd.imageUuid,
                requireContext().contextHelper().screenWidth
            )
        )
        // 显示品牌视图和动作按钮
        binding.adBrandView.visibility = View.VISIBLE
        binding.adActionView.visibility = View.VISIBLE
        // A null action or url is passed on as null to the home launcher.
        binding.adActionView.setOnClickListener { navigateAfterAdClick(splashAd.action?.url) }
        // 显示跳过按钮并开始倒计时
        binding.adSkipView.visibility = View.VISIBLE
        binding.adSkipView.setOnClickListener { navigateToMain() }
        binding.adSkipView.text = "5s \u8df3\u8fc7"

        // 开始 5 秒倒计时
        countdownTask = viewLifecycleOwner.lifecycleScope.launch {
            // Any error in the timer flow ends the splash the same way as reaching zero.
            TimerFlows.countdownFlow(5)
                .flowOn(Dispatchers.IO)
                .catch { navigateToMain() }
                .collect { remaining ->
                    binding.adSkipView.text = "${remaining}s \u8df3\u8fc7"
                    // The label is updated before navigating, and navigation happens only on the
                    // emission equal to 0.
                    if (remaining == 0L) navigateToMain()
                }
        }
    }

    /**
     * 点击广告后跳转。
     * 可能跳转到注册页面或主页，跳转后关闭开屏页。
     */
    private fun navigateAfterAdClick(url: String?) {
        // Cancelling all three jobs keeps the fallback timer and the countdown from navigating a
        // second time.
        navigationTask?.cancel()
        adLoadTask?.cancel()
        countdownTask?.cancel()

        // Users who still need registration go to the landing screen, and the ad's url is dropped.
        if (needsRegistration()) {
            LandingActivity.start(requireContext())
        } else {
            HomeContainerActivity.launcher.startWithDeeplink(requireContext(), url)
        }
        // Finishing after starting the next screen removes the splash from the back stack.
        requireActivity().finish()
    }

    /**
     * 跳转到主页或注册页，关闭开屏页。
     */
    private fun navigateToMain() {
        navigationTask?.cancel()
        adLoadTask?.cancel()
        countdownTask?.cancel()

        if (needsRegistration()) {
            LandingActivity.start(requireContext())
        } else {
            HomeContainerActivity.launcher.start(requireContext())
        }
        requireActivity().finish()
    }

    /**
     * 开始开屏广告流程。
     * 已注册用户：加载广告，3 秒后若未显示广告则自动跳转；未注册用户：直接跳转到注册页。
     */
    private fun startSplashFlow() {
        // No ad is requested for users who need registration.
        if (needsRegistration()) {
            navigateToMain()
            return
        }
        // If no ad has been shown within 3000 ms, the splash moves on anyway; showSplashAd cancels
        // this job when an ad arrives.
        navigationTask = viewLifecycleOwner.lifecycleScope.launch {
            delay(3000)
            navigateToMain()
        }
        // A flow error or a null ad also moves on at once, so the user does not wait out the
        // timeout in those cases.
        adLoadTask = viewLifecycleOwner.lifecycleScope.launch {
            SplashApi.getAd()
                .flowOn(Dispatchers.IO)
                .catch { navigateToMain() }
                .collect { splashAd ->
                    if (splashAd != null) {
                        showSplashAd(splashAd)
                    } else {
                        navigateToMain()
                    }
                }
        }
    }

    /**
     * 判断是否需要注册。
     * 未登录、要求绑定手机、要求完善资料任一成立即需注册。
     */
    private fun needsRegistration(): Boolean {
        // Any one condition is enough; for example, a logged-in user with registerMobileRequired
        // true still needs registration.
        return !UserSession.instance.isLoggedIn()
                || UserSession.instance.registerMobileRequired
                || UserSession.instance.registerUserInfoRequired
    }

    /**
     * 初始化各项服务，然后开始开屏流程。
     */
    private fun initAppServices() {
        // These calls run on the main thread and finish their synchronous part before the splash
        // flow starts.
        UserAgentBuilder.getInstance().reset()
        WorkerManager.scheduleRelease()
        OaidHelper.requestOaid()
        UserSession.instance.registerPushIfNeeded()

        startSplashFlow()
    }

    /**
     * 加载配置和远程域名设置。
     * 在 IO 线程获取常量配置，加载远程域名，然后传入 unicornExtra。
     */
    private suspend fun loadConfig() {
        // The steps run in order on the IO dispatcher, and the caller suspends until all of them
        // finish.
        withContext(Dispatchers.IO) {
            val constant = ServiceConfigStore.loadConstant()
            UrlConfig.loadRemoteDomains()
            // Uses the constant loaded two lines above, so it must come after loadConstant.
            DeviceTracker.trackUnicornExtra(constant.unicornExtra)
        }
    }

    /**
     * 初始化页面和数据。
     * 处理 WindowInsets，加载配置，按需初始化 SDK，然后开始开屏流程。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rootView = binding.root
        // Guidelines are offset by the system bar insets plus fixed dp margins; for example, a 24
        // px status bar at a density where 10dp is 30 px gives 54 px.
        rootView.setWindowInsetsListener { _, insets ->
            val topInset = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.bottomGuideline.setGuidelineBegin(10.dpToPxInt() + topInset)
            binding.topGuideline.setGuidelineEnd(30.dpToPxInt() + bottomInset)
        }

        // Because this runs in the view lifecycle scope, config loading and everything after it
        // are cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            loadConfig()
            // Missing arguments or a missing key count as false, which skips SDK initialisation.
            if (arguments?.getBoolean(BUNDLE_PREPARE_SDK) == true) {
                SdkInitializer.initOnConsent(App.getContext())
                WorkerManager.scheduleConstantSync()
            }
            initAppServices()
        }
    }

    companion object {
        private const val BUNDLE_PREPARE_SDK = "BUNDLE_PREPARE_SDK"

        /**
         * 生成参数 Bundle。
         * PREPARE_SDK = true 表示需要初始化 SDK。
         */
        fun createArguments(prepareSdk: Boolean): Bundle {
            // Pass the result as the fragment's arguments; onViewCreated reads this flag.
            return Bundle().apply {
                putBoolean(BUNDLE_PREPARE_SDK, prepareSdk)
            }
        }
    }
}
