/*
 * Runs a full-screen live room whose whole UI follows stream state from the shared live service.
 * Callers go through the companion's open or openWithComposite. These do nothing but toast when
 * the service already has that room open; otherwise they store any open extra in a static field
 * and start this activity with the uuid and an optional JSON composite. handleIntent runs from
 * both onCreate and onNewIntent, and decides whether to show the ended page, switch rooms or open
 * one. It then hands the stored extra to the view model once. observeEvents passes each viewState
 * to renderState, and a service destroy event finishes the activity.
 */
package app.lanravel.real.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.ending.LiveHostEndingFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import com.alibaba.fastjson.JSON
import coroutine.UiScope
import app.lanravel.binding.LiveStreamBinding
import flows.collectIn
import app.image.WebUrlBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.model2.LiveComposite
import live.model2.LiveOpenExtra
import live.model2.StreamState
import app.overlay.OverlayManager
import app.session.UserSession
import app.util2.DimensionUtils
import app.support.FragmentHelper
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.fragmentHelper
import app.util.ToastUtils
import live.viewer.ending.SolreRaEndingFragment
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * 独立直播间页面。
 *
 * [renderState] 集中管理背景图、emptyView 显隐、closeView 显隐与 Fragment 切换，
 * 状态来自 liveViewModel.viewState。
 */
class LiveActivity: BaseActivity(R.layout.activity_live) {

    /**
     * Binds the first child of the content frame, so the layout must already be set through the
     * BaseActivity constructor. It is first read in setupViews, after super.onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        LiveStreamBinding.bind(childAt)
    }

    /**
     * Assigned only in handleIntent. Its isInitialized check is what tells a first launch from a
     * later intent delivered to the same instance.
     */
    private lateinit var _liveUuid:String

    companion object Launcher {
        /**
         * Static, so it survives the hop from the caller to the activity. handleIntent reads it
         * once and resets it to null; createIntent alone never sets it.
         */
        private var pendingOpenExtra: LiveOpenExtra? = null

        fun createIntent(context: Context, liveUuid: String, composite: LiveComposite?): Intent {
            return Intent(context, LiveActivity::class.java).apply {
                putExtra("bundle_uuid", liveUuid)
                if (composite != null) {
                    putExtra("bundle_json", JSON.toJSONString(composite))
                }
                // With CLEAR_TOP plus SINGLE_TOP, an existing instance gets onNewIntent instead of
                // a second copy being created, and activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

        /**
         * 已在该直播间时只提示；否则打开直播间。
         * @param openExtra 在 [handleIntent] 中交给 liveViewModel
         */
        fun open(context: Context, liveUuid: String, openExtra: LiveOpenExtra? = null) {
            // On this early return the toast is the only effect, and pendingOpenExtra is left as
            // it was.
            if (LiveService.instance.hasSameOpenLuuid(liveUuid)) {
                ToastUtils.showMessage("你正在语聊房中")
                return
            }
            pendingOpenExtra = openExtra
            context.startActivity(createIntent(context, liveUuid, null))
        }

        /**
         * 同 [open]，composite 直带。
         * @param openExtra 同 [open]
         */
        fun openWithComposite(context: Context, composite: LiveComposite, openExtra: LiveOpenExtra? = null) {
            if (LiveService.instance.hasSameOpenLuuid(composite.live.uuid)) {
                ToastUtils.showMessage("你正在语聊房中")
                return
            }
            pendingOpenExtra = openExtra
            context.startActivity(createIntent(context, composite.live.uuid, composite))
        }
    }

    private fun observeEvents() {

        // If the service has no liveViewModel at this point, nothing is collected and renderState
        // never runs for this instance.
        LiveService.instance.liveViewModel?.viewState?.collectIn(this){
            renderState(it)
        }

        // Collects down to the CREATED state, so a destroy event closes the page even while it is
        // stopped in the background.
        LiveService.destroyEvent.collectIn(this, Lifecycle.State.CREATED){
            finish()
        }
    }

    private fun setupViews() {
        // The status bar inset ignores visibility, so the top margin stays the same when the bar
        // is hidden. The navigation bar inset counts only while that bar is visible.
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val statusBarHeight = windowInsetsCompat.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.statusBars()
            ).top

            val navigationBarHeight = windowInsetsCompat.getInsets(
                WindowInsetsCompat.Type.navigationBars()
            ).bottom

            binding.emptyView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
                bottomMargin = navigationBarHeight
            }
            binding.closeView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
        }

        // Reconnect reopens whichever uuid handleIntent stored last, not the one from the first
        // launch.
        binding.emptyView.Builder().setReconnectListener {
            LiveService.instance.openLive(_liveUuid)
        }.attachDelegate()
        binding.closeView.setOnClickListener {
            LiveService.instance.closeLive()
        }
    }

    // 结束页有内容时关闭直播；否则直播页有内容时延迟显示直播浮窗
    override fun finish() {
        LiveService.instance.streamingViewModel?.emitContinuousClickGift(null)
        val helper = supportFragmentManager.fragmentHelper()
        // Despite its name, inEnd is true when the end container is empty. If an ending fragment
        // is showing, the live is closed. Otherwise, if the streaming fragment is showing and a
        // repository exists, a floating overlay is scheduled instead.
        val inEnd = helper.isContainerEmpty(binding.liveEndContainer.id)
        if (!inEnd) {
            LiveService.instance.closeLive()
        }else if(!helper.isContainerEmpty(binding.liveStreamContainer.id)){
            val liveRepository = LiveService.instance.streamingRepository
            if(liveRepository!= null){
                UiScope.launch {
                    delay(500)
                    // After the 500 ms delay, this activity is finishing, so the overlay goes on
                    // whatever activity is resumed then. If none is resumed, no overlay is shown.
                    val activity = App.getResumeActivity() ?: return@launch
                    OverlayManager.getInstance().withConfig(OverlayManager.createLiveOverlay(liveRepository.liveComposite.room.coverUuid, liveRepository.liveUuid)).showOnActivity(activity)
                }
            }
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupSystemBars(window)

        // setupViews and observeEvents run before handleIntent, so the binding and state
        // collectors already exist when handleIntent calls into the service.
        OverlayManager.getInstance().saveLocationAndDetach()

        LiveService.instance.onActivityCreate()
        setupViews()
        observeEvents()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun applyBackgroundImage(initBackgroundImageUuid:String?=null){
        // Holds the screen width in pixels, which is used to request an image scaled to that
        // width.
        val displaymetrics = DimensionUtils.contextHelper(this).screenWidth
        // An explicit uuid wins over the service's current one. If both are null or empty, the
        // existing background is left unchanged.
        val backgroundImageUuid = initBackgroundImageUuid?:LiveService.instance.currentBackgroundImageUuid()
        if(backgroundImageUuid.isNullOrEmpty()){
            return
        }
        binding.backgroundView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(backgroundImageUuid, displaymetrics))
    }

    /** 状态 → UI 唯一入口。 */
    private fun renderState(state: StreamState) {
        val activity = this
        val helper = activity.supportFragmentManager.fragmentHelper()
        StringBuilder().apply {
            append("bindLiveDataState  state = ")
            append(state)
        }
        // Loading and Error both remove both fragments and show the close button. Error keeps the
        // old background and shows the message. Steaming and Ended hide the close button and keep
        // exactly one container filled: Steaming the streaming one, Ended the end one.
        when (state) {
            is StreamState.Loading -> {
                applyBackgroundImage()
                binding.emptyView.showLoading()
                binding.closeView.setVisibility(View.VISIBLE)
                helper.removeFragment(binding.liveStreamContainer.id)
                helper.removeFragment(binding.liveEndContainer.id)
            }
            is StreamState.Error -> {
                binding.emptyView.showError(true,state.message)
                binding.closeView.setVisibility(View.VISIBLE)
                helper.removeFragment(binding.liveStreamContainer.id)
                helper.removeFragment(binding.liveEndContainer.id)
            }
            is StreamState.Steaming -> {
                applyBackgroundImage()
                binding.emptyView.showContent()
                binding.closeView.setVisibility(View.GONE)
                helper.replace(FragmentHelper.withFragmentClass(binding.liveStreamContainer.id,classLoader,LiveStreamingFragment::class.java))
                helper.removeFragment(binding.liveEndContainer.id)
            }
            is StreamState.Ended -> {
                applyBackgroundImage()
                //关闭弹窗
                FragmentUtils.dismissAllDialogs(supportFragmentManager)
                binding.emptyView.showContent()
                binding.closeView.setVisibility(View.GONE)
                helper.removeFragment(binding.liveStreamContainer.id)
                // Host endings get the score and forceRefreshLive flag; viewer endings are built
                // from the composite only.
                helper.replace(FragmentHelper.withFragment(binding.liveEndContainer.id,if (state.isHostEndType) {
                    LiveHostEndingFragment.newInstance(state.liveComposite, state.hostScore,state.forceRefreshLive)
                } else {
                    SolreRaEndingFragment.newInstance(state.liveComposite)
                }))
            }
        }
    }

    /**
     * 处理 Intent 中的 bundle_uuid / bundle_json。
     *
     * - [_liveUuid] 未初始化：首次启动 → 打开新直播
     * - [_liveUuid] == 同一个：重复打开 → 什么都不做
     * - [_liveUuid] != 新uuid：切换直播间
     */
    private fun handleIntent(intent: Intent) {
        val newLiveUuid = intent.getStringExtra("bundle_uuid")
        // A missing or empty uuid acts like pressing close, which calls closeLive. The return
        // skips the extra, so pendingOpenExtra is not cleared on this path.
        if (newLiveUuid.isNullOrEmpty()) {
            binding.closeView.performClick()
            return
        }

        // The service may still hold a room from an earlier instance of this page, for example one
        // playing in the floating overlay.
        val oldLiveUuid = LiveService.instance.streamingRepository?.liveUuid
        val composite: LiveComposite? = intent.getStringExtra("bundle_json")?.let { JSON.parseObject(it, LiveComposite::class.java) }
        // Shows the room background from the passed composite before any state arrives. Without a
        // composite, it falls back to the service's current image.
        applyBackgroundImage(composite?.room?.backgroundImageUuid)
        if (!::_liveUuid.isInitialized) {
            // 首次启动
            _liveUuid = newLiveUuid

            // An already ended composite goes straight to the ending page. Creator status is
            // checked against the current user's uuid.
            if(composite!=null && composite.live?.isEnded() == true){
                val isCreator = composite.live.isCreator(UserSession.instance.currentUser?.uuid)
                LiveService.instance.showEnded(composite,isCreator)
            }else if (oldLiveUuid != null && oldLiveUuid != newLiveUuid){
                LiveService.instance.switchLive(_liveUuid)
                StringBuilder().apply {
                    append("prepareData 切换新直播 ")
                    append(_liveUuid)
                }
            }else{
                LiveService.instance.openLive(_liveUuid)
                StringBuilder().apply {
                    append("prepareData 打开直播 ")
                    append(_liveUuid)
                }
            }
        } else if (_liveUuid != newLiveUuid) {
            // 已在直播间，切换到新直播间
            _liveUuid = newLiveUuid
            // When a room is already shown here, a new uuid always switches rooms and never calls
            // openLive.
            if(composite!=null && composite.live?.isEnded() == true){
                val isCreator = composite.live.isCreator(UserSession.instance.currentUser?.uuid)
                LiveService.instance.showEnded(composite,isCreator)
            }else{
                LiveService.instance.switchLive(_liveUuid)
                StringBuilder().apply {
                    append("prepareData 切换新直播 ")
                    append(_liveUuid)
                }
            }

        } else {
            StringBuilder().apply {
                append("prepareData 重复打开同样的直播间 ")
                append(newLiveUuid)
            }
        }

        // The extra is sent on every path past the uuid check, including a repeat open of the same
        // room. It is then cleared so a later intent that did not come through open cannot resend
        // it.
        LiveService.instance.liveViewModel?.emitOpenExtra(pendingOpenExtra)
        pendingOpenExtra = null
    }
}
