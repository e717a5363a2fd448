/*
 * Shows a vertical feed of user cards that snaps one card per screen and loads pages through a
 * FooterPageLoader. The loader gets this fragment as its CursorListener. Requests arrive in
 * onCursorReceived, which collects the repository flow and reports success or failure back to the
 * loader. Lazy loading, pull-to-refresh, a bottom-tab tap and a filter result all end in
 * adapter.refreshPage or loadNextPage. The repository's isQuestionsRequiredError flag is mirrored
 * into the state adapter and decides whether onStart and the lazy controller reload.
 * PageChangeListener tracks the selected page against the settled page to animate the docked view
 * and show each hint stub once.
 */
package app.lanravel.real.ui.recommend

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.screen.ScreenName
import app.lanravel.real.R
import app.lanravel.binding.ContentBinding
import app.lanravel.binding.ContentFrameBinding
import app.lanravel.binding.RefreshRecyclerBinding2
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.dialog2.RefreshDataFragment
import com.facebook.imagepipeline.request.ImageRequest
import feed.FeedRefresher
import app.image.WebUrlBuilder
import com.facebook.drawee.backends.pipeline.Fresco
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.AsyncPagedDiffer
import lazyload.LazyLoadController
import li.etc.paging.pageloader3.PageDataStatus
import flows.collectIn
import mine.RegisterDialogGuard
import recommend2.RecommendModel
import app.flow.catchNetworkWithCodeCallback
import live.recommend.RecommendChecker
import app.paging.CursorListener
import app.paging.LoadState
import app.util2.dpToPx
import paging.FooterPageLoader
import fg.NotificationPermissionDialog
import app.popup.LikePopup
import app.decor.UserProfile
import recommend.LoadStateAdapter
import recommend.UserFeedAdapter
import recommend.dialog.RecommendFilterFragment
import recommend.dialog.RequiredQuestionnaireDialog
import app.refresh.RefreshController
import app.refresh.ScaleRefreshHeader
import live.ui.snap.SnapScrollListener
import app.util2.DimensionUtils
import app.support.FragmentUtils
import app.support.viewBinding
import swipehint.AnimatedHintCard
import swipehint.StaticHintCard
import app.util.ToastUtils
import tasks.userflow.LiveRoomNotifier
import app.events.UserEvents
import app.session.KvStore

/**
 * Implements CursorListener so the page loader can hand each page cursor back to onCursorReceived.
 */
@ScreenName(screenName = "Feeds")
class RecommendFragment : RefreshDataFragment(R.layout.fragment_recommend), CursorListener {

    private val binding: RefreshRecyclerBinding2 by viewBinding(RefreshRecyclerBinding2::bind)

    /**
     * Added to the RecyclerView in setupRecyclerView. It keeps page state across scrolls, so one
     * instance lives as long as the fragment.
     */
    private val scrollListener = PageChangeListener()          //滚动监听

    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Screen width in pixels, set in setupRecyclerView. While it is 0, preloadNextImage skips
     * prefetching.
     */
    private var imageWidth = 0

    /**
     * Both are created in onCreate, so any use before onCreate throws. Because the repository
     * lives with the fragment and not the view, its error flag survives view recreation.
     */
    private lateinit var pageTracker: RecommendChecker
    private lateinit var repository: RecommendRepository

    private val viewModel: UserEvents by activityViewModels()
    /**
     * Wraps the card adapter and the load-state adapter through attachAdapter and drives paging
     * for both.
     */
    private val adapter = FooterPageLoader<RecommendModel>()
    private val snapHelper = PagerSnapHelper()
    /**
     * Non-synchronized lazy values like this one are touched only from main-thread callbacks.
     */
    private val toolbarHelper by lazy(LazyThreadSafetyMode.NONE) { LikePopup(requireContext()) }

    private val guideHelper by lazy(LazyThreadSafetyMode.NONE) {
        RegisterDialogGuard()
    }

    /**
     * Gets CurrentCardProvider so the animated hint can find the content of the card now snapped.
     */
    private val cardGuideController by lazy { AnimatedHintCard(CurrentCardProvider()) }
    private val contentGuideController by lazy { StaticHintCard() }

    private val cardAdapterHelper by lazy(LazyThreadSafetyMode.NONE) { UserFeedAdapter(CardActionListener()) }
    private val cardStateController by lazy(LazyThreadSafetyMode.NONE) {
        LoadStateAdapter { SelfQuestionIntroFragment.start(requireContext()) }
    }

    /**
     * One shared instance. It is registered before each loadSuccess and unregisters itself after
     * its first callback.
     */
    private val dataObserver = DataObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = RecommendRepository()
        pageTracker = RecommendChecker(this, "发现页")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        setupRecyclerView()
        setupGuideStubs()
        observeFlows()
        registerFilterResultListener()

        // When the view is rebuilt while the questionnaire error is still set and no cards exist,
        // the generic empty view is hidden and the state adapter shows its questionnaire state in
        // Idle.
        if (repository.isQuestionsRequiredError && cardAdapterHelper.isEmpty()) {
            binding.emptyView.visibility = View.GONE
            cardStateController.isQuestionsRequiredError = true
            cardStateController.setLoadState(LoadState.Idle)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the fragment starts with the questionnaire error set, the lazy fetch is
        // re-armed and run, so coming back to this screen retries the load.
        if (repository.isQuestionsRequiredError) {
            lazyDataHelper.markLazyFetch()
            lazyDataHelper.runDeferredLoad()
        }
    }


    override fun createLazyDataHelper(): LazyLoadController {
        //控制加载更多的 Controller
        return LazyLoadController(
            firstLoadAction = { adapter.initPage(this@RecommendFragment) },
            notFirstAction = {
                if (repository.isQuestionsRequiredError) {
                    // Later lazy triggers only act while the questionnaire error is set. An empty
                    // list refreshes from the start, and a non-empty one asks for the next page.
                    // With no error they do nothing.
                    if (cardAdapterHelper.isEmpty()) {
                        adapter.refreshPage()
                    } else {
                        adapter.loadNextPage()
                    }
                }
            }
        )
    }

    override fun createRefreshHelper(): RefreshController {
        //刷新控制器
        return RefreshController(
            refreshLayout = binding.refreshLayout,
            refreshHeader = ScaleRefreshHeader(requireContext()).apply {
                // The toolbar fades against the refresh header. For example, a header alpha of
                // 0.25 gives a toolbar alpha of 0.75.
                binding.refreshLayout.setEnablePinRefreshViewWhileLoading(true)
                refreshAlphaChanged = {
                    binding.toolbarLayout.alpha = 1 - it
                }
            }
        ).apply {
            refreshListener = {
                adapter.refreshPage()
            }
        }
    }

    override fun onCursorReceived(c: String?) {
        // Runs in the view's lifecycle scope, so a view destroyed mid-load cancels the request.
        // onCompletion sits upstream of the catch, so finishLoading and stopRefresh run on
        // success, failure or cancellation, before any loadFailed call.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.fetchData(c)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    adapter.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCodeCallback { errorMessage, errorCode ->
                    lazyDataHelper.clearNoResult()
                    binding.refreshLoadingView.visibility = View.GONE

                    // The shared empty view stays visible for every error except code 5, which has
                    // its own state in the card list.
                    binding.emptyView.isVisible = errorCode != 5

                    when (errorCode) {
                        // 错误码 5：需要先完成问卷
                        5 -> {
                            // Setting the flag here makes onStart and the lazy controller retry
                            // later.
                            repository.isQuestionsRequiredError = true
                            cardStateController.isQuestionsRequiredError = true
                            adapter.loadFailed(
                                null,
                                PageDataStatus.ERROR_DATA,
                                LoadState.Idle
                            )

                            // The dialog appears only when adapter.isRest() is true and cards are
                            // already on screen. With no cards, the state adapter shows the
                            // questionnaire state flagged above.
                            if (adapter.isRest() && !cardAdapterHelper.isEmpty()) {
                                val dialog = RequiredQuestionnaireDialog()
                                FragmentUtils.showDialog(
                                    dialog,
                                    RequiredQuestionnaireDialog::class.java,
                                    parentFragmentManager,
                                    false
                                )
                            }
                        }

                        // 其他错误
                        else -> {
                            // Clearing the flag stops onStart from retrying. The status is
                            // ERROR_EMPTY with no cards and ERROR_DATA otherwise, and the state
                            // ends as Finished.
                            repository.isQuestionsRequiredError = false
                            cardStateController.isQuestionsRequiredError = false
                            adapter.loadFailed(
                                errorMessage,
                                if (cardAdapterHelper.isEmpty()) PageDataStatus.ERROR_EMPTY else PageDataStatus.ERROR_DATA,
                                LoadState.Finished
                            )
                        }
                    }
                }.collect { data ->
                    lazyDataHelper.clearNoResult()
                    // Only when adapter.isRest() is true, the first user of the page is reported
                    // and the feed refresher is called.
                    if (adapter.isRest()) {
                        data.data.firstOrNull()?.user?.uuid
                            ?.let { LiveRoomNotifier.reportProfile(it) }
                        FeedRefresher.refresh()
                    }
                    binding.emptyView.visibility = View.VISIBLE
                    binding.refreshLoadingView.visibility = View.GONE
                    repository.isQuestionsRequiredError = false
                    cardStateController.isQuestionsRequiredError = false
                    // Registered before loadSuccess so the size change caused by this page reaches
                    // DataObserver.
                    cardAdapterHelper.differ.addListener(dataObserver)
                    adapter.loadSuccess(data)
                }
        }
    }

    private fun setupWindowInsets() {
        binding.root.setWindowInsetsListener { _, insets ->
            val statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val navigationHeight =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Both adapters get the bar heights, and the toolbar is pushed below the status bar.
            // The layout params are set again so the new margin takes effect.
            cardAdapterHelper.setBarHeights(statusHeight, navigationHeight)
            cardStateController.setBarHeights(statusHeight, navigationHeight)

            (binding.toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = statusHeight
                binding.toolbarLayout.layoutParams = this
            }
        }
    }

    private fun setupRecyclerView() {
        // Used as the target width of prefetched images.
        imageWidth = DimensionUtils.contextHelper(binding.root.context).screenWidth

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // The card adapter comes first and the state adapter second, so card positions run
            // from 0 to size minus 1.
            adapter =
                this@RecommendFragment.adapter.attachAdapter(
                    cardAdapterHelper,
                    cardStateController
                )
        }

        // Makes each fling settle on exactly one card, which is what the SnapScrollListener page
        // callbacks depend on.
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.addOnScrollListener(scrollListener)

        // The empty view's retry button starts a fresh load from the first page.
        binding.emptyView.Builder()  //EmptyView上的重试 加载过程中loading图片
            .setLoadingLayout(R.layout.layout_empty_loading_recommend)
            .setReconnectListener { adapter.refreshPage() }
            .attachDelegate(adapter)

        // 筛选按钮
        binding.filterView.setOnClickListener { onFilterButtonClick() }
    }

    private fun onFilterButtonClick() {
        val dialog = RecommendFilterFragment.newInstance()
        FragmentUtils.showDialog(
            dialog,
            RecommendFilterFragment::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * Each stub inflates the first time it is made VISIBLE in PageChangeListener. The listeners
     * read the bar heights at that moment, so the latest insets apply.
     */
    private fun setupGuideStubs() {
        binding.viewstubGuide1.setOnInflateListener { _, inflatedView ->
            cardGuideController.bindWithInsets(
                ContentFrameBinding.bind(inflatedView),
                viewLifecycleOwner,
                cardAdapterHelper.statusBarHeight,
                cardAdapterHelper.navigationBarHeight
            )
        }
        binding.viewstubGuide2.setOnInflateListener { _, inflatedView ->
            contentGuideController.bindWithInsets(
                ContentBinding.bind(inflatedView),
                viewLifecycleOwner,
                cardAdapterHelper.statusBarHeight,
                cardAdapterHelper.navigationBarHeight
            )
        }
    }

    private fun observeFlows() {
        // 点击底部Tab更新数据
        homeViewModel.refreshEvent.collectIn(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        ) { cardId ->
            if (cardId == R.id.navigation_recommend_button &&
                refreshHelper.isAllowRefresh && !adapter.isLoading()
            ) {
                binding.refreshLoadingView.visibility = View.VISIBLE
                binding.recyclerView.scrollToPosition(0)
                adapter.refreshPage()
            }
        }

        //观察数据 Observe data flow from ViewModel
        viewModel.collectInFragment(this) { users ->
            cardAdapterHelper.updateUsers(users)
        }
    }

    private fun registerFilterResultListener() {
        // Fires when the filter dialog posts a result on this key. It reloads from the top with
        // refreshPage(true).
        parentFragmentManager.setFragmentResultListener(
            "RecommendFilterDialog.request_key",
            viewLifecycleOwner
        ) { _, _ ->
            // 刷新Fragment
            binding.refreshLoadingView.visibility = View.VISIBLE
            binding.recyclerView.scrollToPosition(0)
            adapter.refreshPage(true)
        }
    }

    /**
     * onPageSelected sets pendingPosition as soon as a page is chosen. settledPosition moves only
     * once scrolling is idle on that page with zero offset. Comparing the two tells forward from
     * backward moves.
     */
    private inner class PageChangeListener : SnapScrollListener() {
        private var pendingPosition = 0
        private var settledPosition = 0
        /**
         * Offsets within 1% of a page boundary are ignored, so tiny drags don't toggle the docked
         * view.
         */
        private val offsetThreshold = 0.01f

        /**
         * Makes the drag reaction run once per gesture. It is reset only after a settle.
         */
        private var guideAnimating = false

        private val hideDistance = 40f.dpToPx()

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            when (binding.recyclerView.scrollState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Dragging forward from the settled page slides the docked view up by 40dp
                    // over 150ms. For example, settled 3 with position 3 and offset 0.2 hides it.
                    if (settledPosition == position && positionOffset > offsetThreshold) {
                        if (!guideAnimating) {
                            guideAnimating = true
                            binding.docked.animate().translationY(-hideDistance)
                                .setInterpolator(AccelerateInterpolator())
                                .setDuration(150)
                                .start()
                        }
                    } else if (settledPosition > position && positionOffset < 1 - offsetThreshold) {
                        // Dragging back shows the docked view at once. For example, settled 3 with
                        // position 2 and offset 0.8 cancels the animation and resets the
                        // translation.
                        if (!guideAnimating) {
                            guideAnimating = true
                            binding.docked.animate().cancel()
                            binding.docked.translationY = 0f
                        }
                    }
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Reacts only when the list is idle on the page from onPageSelected and fully
                    // aligned.
                    if (pendingPosition == position && positionOffsetPixels == 0) {
                        // A forward move starts the docked view 40dp below its place and slides it
                        // in over 100ms.
                        if (position > settledPosition) {
                            binding.docked.translationY = hideDistance
                            binding.docked.animate().translationY(0f)
                                .setInterpolator(DecelerateInterpolator())
                                .setDuration(100)
                                .start()
                        } else if (position < settledPosition) {
                            // A backward move shows it at once without animation.
                            binding.docked.animate().cancel()
                            binding.docked.translationY = 0f
                        } else {
                            // The same page, as after a cancelled drag, eases the docked view back
                            // over 200ms.
                            binding.docked.animate().translationY(0f)
                                .setInterpolator(DecelerateInterpolator())
                                .setDuration(200)
                                .start()
                        }

                        guideAnimating = false
                        // settledPosition changes only here, after settling. onPageSelected sets
                        // only pendingPosition.
                        settledPosition = position
                    }

                    // Each flag is set before its stub is shown, so each hint appears at most once
                    // while its flag stays true. The page hint comes first on an idle stop, and
                    // the content hint comes on a later one.
                    val settings = RegisterDialogGuard
                    if (!settings.cardGuidePageScroll) {
                        settings.cardGuidePageScroll = true
                        binding.viewstubGuide1.visibility = View.VISIBLE
                    } else if (!settings.cardGuideContentScroll) {// 只在检测到存在多张图时才显示引导
                        val data = cardAdapterHelper.getUserAt(position)
                        // Returning leaves the flag unset, so the check runs again on the next
                        // idle stop over a card with several images.
                        if (data == null || data.images.size <= 1) return


                        settings.cardGuideContentScroll = true
                        binding.viewstubGuide2.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {
            pendingPosition = position

            recordView(position)

            preloadNextImage(position)


            // From the third card (index 2) on, the notification dialog opens whenever
            // NotificationPermissionDialog.shouldShow() allows it.
            if (PositionAtLeastTwoCheck(position)() && NotificationPermissionDialog.shouldShow()) {
                FragmentUtils.showDialog(
                    NotificationPermissionDialog.create(),
                    NotificationPermissionDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }

            // Prompts are launched only when the selection moves forward or stays, not on a
            // backward move.
            if (settledPosition <= position) {
                guideHelper.launchPrompts(this@RecommendFragment)
            }
        }

        private fun preloadNextImage(position: Int) {
            // Prefetches the next card's first image to the disk cache at screen width. It is
            // skipped when there is no next user or image, the width is 0, or no URL is built.
            cardAdapterHelper.getUserAt(position + 1)?.images?.getOrNull(0)?.let { img ->
                imageWidth.takeIf { it > 0 }?.let { width ->
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(img.uuid, width)
                        ?.let { Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(it), null) }
                }
            }
        }

        private fun recordView(position: Int) {
            // Reports the selected card's user. Positions with no user, such as the state item,
            // are skipped.
            cardAdapterHelper.getUserAt(position)?.also { data ->
                LiveRoomNotifier.reportProfile(data.uuid)
            }
        }
    }

    /**
     * A function object, called as PositionAtLeastTwoCheck(position)(). It is true for positions 2
     * and higher.
     */
    private class PositionAtLeastTwoCheck(private val position: Int) : () -> Boolean {
        override fun invoke(): Boolean = position >= 2
    }

    private inner class CurrentCardProvider : AnimatedHintCard.CurrentCardProvider {
        override fun getCurrentCardView(): View? {
            // Returns null when no card is snapped or the snapped view has no content_layout.
            val snapView = snapHelper.findSnapView(binding.recyclerView.layoutManager)
            return snapView?.findViewById(R.id.content_layout)
        }
    }

    private inner class CardActionListener : UserFeedAdapter.Callback {
        override val chatClickListener: (UserProfile) -> Unit = {
            UnlockChatNavigator.checkChatUnlock(
                requireActivity(),
                it,
                "发现页"
            )
        }

        override val profileClickListener: (UserProfile) -> Unit = {
            ProfileFragment.open(requireActivity(), it)
        }

        /**
         * The toast shows only while the stored count is below 3. Counts 0, 1 and 2 show it and
         * store 1, 2 and 3, so from then on it stays silent. The card is removed and reported
         * every time.
         */
        override val dislikeClickListener: (UserProfile) -> Unit = {
            val key = "recommend_dislike_tip_count"
            val count = KvStore.getInt2(key)
            if (count < 3) {
                KvStore.putInt2(key, count + 1)
                ToastUtils.showMessage("首页已屏蔽TA，我们将优化推荐结果")
            }

            cardAdapterHelper.removeUser(it.uuid)
            guideHelper.launchPrompts(this@RecommendFragment)

            LiveRoomNotifier.reportUser(it.uuid)
        }

        override val showFollowAnim: () -> Unit = {
            toolbarHelper.showAtAnchor(binding.root)
        }

    }

    private inner class DataObserver : AsyncPagedDiffer.Listener {
        // 新数据追加后若停在新增的首项上，则跳回原来的末项
        override fun onChanged(previousSize: Int, currentSize: Int) {
            // Acts only when the list grew. If the snapped holder sits at position currentSize,
            // one past the last card index, it scrolls to previousSize. For example, 10 cards
            // growing to 20 with the snap at 20 jumps to 10.
            if (previousSize < currentSize) {
                val snapView = snapHelper.findSnapView(binding.recyclerView.layoutManager)
                snapView?.let { view ->
                    val containingViewHolder = binding.recyclerView.findContainingViewHolder(view)
                    containingViewHolder?.absoluteAdapterPosition?.takeIf { it == currentSize }
                        ?.let { _ ->
                            binding.recyclerView.scrollToPosition(previousSize)
                        }
                }
            }
            // Unregisters after the first change, whether or not it scrolled. The next successful
            // load registers it again.
            cardAdapterHelper.differ.removeListener(this)
        }

    }

}
