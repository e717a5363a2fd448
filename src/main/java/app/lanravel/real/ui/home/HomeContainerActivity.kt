/*
 * Hosts the home screen. onCreate installs a two-press back-exit handler, sets up the system bars
 * and places HomeTabHostFragment in the root container. It then offers one startup dialog, checks
 * for an unfinished live stream and routes a pending deep link last. The companion's start methods
 * store a one-shot bundle, either for the tab host or for the deep link, before launching the
 * activity. The live check shows an overlay from an in-process streaming repository when one
 * exists; otherwise it queries the server on the IO dispatcher and asks the user how to continue.
 */
package app.lanravel.real.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.AlertDialog
import app.overlay.OverlayManager
import app.session.DeepLinkRouter
import app.support.FragmentHelper
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.fragmentHelper
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.util.OnceBundle
import app.util.ToastUtils
import fg.NotificationPermissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import app.lanravel.binding.FragmentContainerBinding2
import live.model2.LiveComposite
import tasks.userflow.LiveRoomNotifier
import ui.UpdateDialogFragment

class HomeContainerActivity : BaseActivity(R.layout.activity_home_container) {

    val homeViewModel: HomeViewModel by viewModels()
    /**
     * Binds the first child of the content view, so it works only once the layout from the
     * constructor's layout id is set. It is first read in initFragments after super.onCreate. If
     * the content view has no child it throws IllegalArgumentException.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        FragmentContainerBinding2.bind(contentView)
    }
    //双击退出处理器
    private val backPressCallback = object : OnBackPressedCallback(true) {
        // Starts at 0, so the first press always exceeds 2000 ms and shows the toast. For example,
        // a press at t shows the toast, a press at t+1500 finishes, and a press at t+2500 shows
        // the toast again and resets the time.
        private var lastBackPressTime = 0L

        override fun handleOnBackPressed() {
            val currentTime = System.currentTimeMillis()
            // 如果超过2秒，显示提示并记录时间
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtils.showResToast(R.string.finish_toaster)
                lastBackPressTime = currentTime
            } else {
                // 2秒内再次按下，退出Activity
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this activity as lifecycle owner ties the callback's registration to the
        // activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        setupSystemBars()
        initFragments()

        showStartupDialog()

        //判断断开直播
        checkLiveState()

        // The bundle is filled by startWithDeeplink; a missing or empty URI skips routing.
        val bundle = onceDeeplinkBundle.bundle
        val deeplinkUrl = bundle?.getString("BUNDLE_URI")
        if (!deeplinkUrl.isNullOrEmpty()) {
            DeepLinkRouter.handleDeepLink(this, Uri.parse(deeplinkUrl))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only signals the view model; neither the new intent nor onceDeeplinkBundle is read here.
        homeViewModel.emitAppLinkEvent()
    }

    private fun initFragments() {
        supportFragmentManager.fragmentHelper()
            .replace(
                FragmentHelper.withFragmentClass(
                    binding.rootContainer.id,
                    classLoader,
                    HomeTabHostFragment::class.java
                )
            )
    }

    private fun setupSystemBars() {
        // 只在 Phone 上处理底部导航
        WindowUtils.setupSystemBars(window)
    }

    //检测是否有未断开的直播间
    fun checkLiveState() {
        // A present repository means a stream is still held in this process, so an overlay is
        // built from its room cover and live uuid. Otherwise the server is asked.
        LiveService.instance.streamingRepository?.let {
            // 复用 StreamingRepository 创建遮盖层
            OverlayManager.getInstance()
                .withConfig(
                    OverlayManager.createLiveOverlay(
                        coverUuid = it.liveComposite.room.coverUuid,
                        liveUuid = it.liveUuid
                    )
                )
                .showOnActivity(this)
        } ?: run {
            lifecycleScope.launch {
                // Emits exactly one value: null when there is no live, (composite, false) when
                // ending is not permitted, or (composite, endLive result). ensureActive between
                // requests stops before the next call once the scope is cancelled. flowOn moves
                // these calls to IO while collect runs in lifecycleScope, and catch only prints
                // errors, so no dialog appears on failure.
                flow<Pair<LiveComposite, Boolean>?> {
                    val liveComposite = UserApi.getLive().single() ?: run {
                        emit(null)
                        return@flow
                    }

                    currentCoroutineContext().ensureActive()

                    val liveUuid = liveComposite.live.uuid
                    val permissionsResult =
                        LiveApi.getLivePermissions(liveUuid).single()

                    // A null permission result counts as not permitted.
                    val canEndLive = permissionsResult?.canEndLive == true
                    if (!canEndLive) {
                        emit(liveComposite to false)
                        return@flow
                    }

                    currentCoroutineContext().ensureActive()

                    val success = LiveApi.endLive(liveUuid).single()
                    emit(liveComposite to (success))
                }
                    .flowOn(Dispatchers.IO)
                    .catch { it.printStackTrace() }
                    .collect { result ->
                        val (liveComposite, success) = result ?: return@collect

                        val password = liveComposite.live.getPlayMode()
                        // When the play-mode value is non-empty, no negative button is added,
                        // leaving only the return-to-live button.
                        val hasPassword = !password.isNullOrEmpty()

                        val dialogBuilder = AlertDialog.Builder(this@HomeContainerActivity)
                            .setTitleRes(R.string.live_interrupt_title)
                            .setMessageRes(R.string.live_interrupt_message)
                            .setCancelable(false)

                        // success true offers the dissolve button, which calls endLiveWithToast.
                        // Otherwise the exit button calls showLiveToast.
                        when {
                            success -> if (!hasPassword) {
                                dialogBuilder.setNegativeButtonRes(R.string.dissolve_live) { _, _ ->
                                    LiveRoomNotifier.endLiveWithToast(liveComposite.live.uuid)
                                }
                            }

                            else -> if (!hasPassword) {
                                dialogBuilder.setNegativeButtonRes(R.string.exit_live) { _, _ ->
                                    LiveRoomNotifier.showLiveToast(liveComposite.live.uuid)
                                }
                            }
                        }

                        // The dialog is not cancelable and this button is always added, so the
                        // user always has a way out.
                        dialogBuilder.setPositiveButtonRes(R.string.back_live) { _, _ ->
                            LiveActivity.openWithComposite(this@HomeContainerActivity, liveComposite)
                        }
                        dialogBuilder.show()
                        // Signalled after the dialog is shown, on every non-null result.
                        homeViewModel.emitLiveRestoreAlert()
                    }
            }
        }
    }


    /**
     * 优先级弹窗显示逻辑
     * 1. 应用版本更新弹窗
     * 2. 系统通知弹窗
     */
    fun showStartupDialog(): Boolean {

        //显示新版本弹窗
        if (UpdateDialogFragment.checkUpdate(supportFragmentManager)) {
            // The update dialog takes priority, so the notification dialog is not offered on the
            // same start.
            return true
        }

        // The first start asks once (tryRequestPermission); later starts ask again through
        // shouldShow at most every 3 days while push stays off.
        if (NotificationPermissionDialog.shouldShow() || NotificationPermissionDialog.tryRequestPermission { true }) {
            // Because of short-circuiting, tryRequestPermission runs only when shouldShow returns
            // false.
            FragmentUtils.showDialog(
                NotificationPermissionDialog.create(),
                NotificationPermissionDialog::class.java,
                supportFragmentManager,
                false
            )
            return true
        }

        // Neither dialog was shown. onCreate ignores this return value.
        return false
    }


    companion object launcher {
        var onceDeeplinkBundle = OnceBundle()

        fun createIntent(context: Context): Intent {
            return Intent(context, HomeContainerActivity::class.java).apply {
                putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 6)
                // NEW_TASK allows starting from a non-activity context. CLEAR_TOP clears
                // activities above an existing instance in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        fun start(context: Context, bundle: Bundle? = null) {
            // The bundle is passed on even when null.
            HomeTabHostFragment.onceBundle.setBundle(bundle)
            context.startActivity(createIntent(context))
        }

        fun startWithDeeplink(context: Context, url: String?) {
            // A null or empty url leaves onceDeeplinkBundle untouched, but the activity is still
            // started.
            if (!url.isNullOrEmpty()) {
                onceDeeplinkBundle.setBundle(Bundle().apply {
                    putString("BUNDLE_URI", url)
                })
            }
            context.startActivity(createIntent(context))
        }
    }
}
