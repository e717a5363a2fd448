/*
 * Runs the live-room gift panel as a bottom-sheet dialog where the user picks a gift category, a
 * gift, recipients from the current user seats, and a count, and then sends. Selected gift, float
 * leaderboard and seat changes arrive through collected flows and are pushed into the adapter, the
 * count view and the banners. Sending goes through buildSendModel and then sendGift, which chooses
 * between recharge, the confession dialog, the magic countdown and the actual send. A single tap
 * sends once, and a long press starts a repeating job that ends when the finger lifts. The panel
 * reports its height to the streaming view model while it is shown and reports -1 when paused or
 * dismissed.
 */
package app.lanravel.real.ui.live.gift.panel

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.ViewpagerBottomSheetBehavior
import androidx.viewpager.widget.ViewPager

import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.UserSelectBinding
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed

import app.live.gift2.GiftPanelPagerAdapter
import app.live.gift2.SeatSelectAdapter
import app.badge.BadgeProgress
import confession.GiftConfessionDialog
import wg.EdgeSpacingItemDecoration
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.drawable.CornerSurfaceDrawable
import flows.collectIn
import app.live.gift.GiftCountCustomizeDialog
import app.gift.model.Gift
import app.gift.model.GiftCategory
import live.gift.model.GiftInitSelectModel
import live.gift.model.GiftSendModel
import app.image.WebUrlBuilder
import app.gift2.LiveFloatWeeklyGiftModel
import app.flow.catchNetworkWithCallback
import app.solvivex.FirstChargeDialog
import app.solvivex.LiveGiftCountPopup
import app.solvivex.LiveMagicCountdownDialog
import gift.panel.DraggableGiftHolder
import gift.panel.GiftContributionHolder
import gift.panel.UserBadgeHolder
import app.selection.RechargeKeyFragment
import live.seat.model.Seat
import app.dialog2.BottomSheetPage
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.getDimensionPixelSize
import app.support.viewBinding
import app.util.OnceBundle
import app.util.ToastUtils
import app.session.DeepLinkRouter
import app.session.KvStore
import livegift.GiftViewModel
import app.bitmap.codec.setAdapterWithPosition
import app.bitmap.codec.setPeekHeightIfChanged
import app.bitmap.codec.setWindowInsetsListener

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LiveGiftPanelFragment : BottomSheetPage(R.layout.fragment_live_gift_panel) {

    companion object {
        /**
         * Shared by every instance: newInstance writes the initial selection here instead of into
         * fragment arguments, and onViewCreated reads whatever the store returns, so the most
         * recent newInstance call decides the selection.
         */
        private val sessionStore = OnceBundle()

        /**
         * @param selectUserUuid 默认选中的用户id
         * @param giftCategoryUuid 默认选中的tab id
         */
        fun newInstance(
            selectUserUuid: String? = null,
            giftCategoryUuid: String? = null,
            giftUuid: String? = null,
        ): LiveGiftPanelFragment {
            sessionStore.setBundle(
                GiftInitSelectModel.toBundle(
                    selectUserUuid,
                    giftCategoryUuid,
                    giftUuid
                )
            )
            return LiveGiftPanelFragment()
        }

        fun createBackpack(): LiveGiftPanelFragment {
            // The "backpack" category uuid is matched again in setupGiftTabs, where that tab is
            // never saved as the last selected category.
            return newInstance(null, "backpack", null)
        }
    }

    val binding by viewBinding(UserSelectBinding::bind)
    internal val giftViewModel: GiftViewModel by activityViewModels()
    val userSelectAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val userSelectAdapter = SeatSelectAdapter()
        // ActivatedStateSyncer is wired as the adapter's selection-change listener, so it is
        // created together with the adapter the first time the adapter is touched.
        val activate = ActivatedStateSyncer(this, userSelectAdapter)
        userSelectAdapter.onSelectedChangeListener = activate
        return@lazy userSelectAdapter
    }

    /**
     * 是否还需要设置默认选中的用户
     */
    private var defaultSelectPending: Boolean = true
    /**
     * Each launcher below cancels its previous job before starting a new one, so at most one job
     * of each kind runs at a time.
     */
    private var walletJob: Job? = null
    private var badgeSeriesJob: Job? = null
    private var floatLeaderBoardJob: Job? = null
    private var longPressJob: Job? = null

    /**
     * Resolves to null on devices without a vibrator, which is why onLongPress calls it with ?.
     */
    val vibrator by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().applicationContext.getSystemService(Context.VIBRATOR_SERVICE)
            .let {
                it as Vibrator
            }.takeIf {
                it.hasVibrator()
            }
    }

    private var giftCount = 0
    /**
     * -1 until the wallet flow reports a value, so any paid gift fails the balance < price check
     * in sendGift and opens recharge until then.
     */
    private var balance: Long = -1

    internal val richLevelPresenter by lazy(LazyThreadSafetyMode.NONE) {
        UserBadgeHolder(LongImageOpener(this))
    }
    val bannerPresenter by lazy(LazyThreadSafetyMode.NONE) {
        GiftContributionHolder(UrlOpener(this))
    }
    val floatLeaderBoardPresenter by lazy(LazyThreadSafetyMode.NONE) {
        DraggableGiftHolder(UrlOpener(this))
    }

    private val bannerImageSize: Int = 120.dpToPxInt()

    /**
     * Set in onViewCreated from sessionStore before any observer or tab setup reads it.
     */
    private lateinit var liveGiftInitSelectModel: GiftInitSelectModel
    /**
     * Left uninitialised when onViewCreated dismisses early because no repository exists; the
     * methods that use it are only set up after it is assigned.
     */
    internal lateinit var streamingRepository: LiveSessionFacade

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        val window = dialog.window
        // 禁用dim
        window?.setDimAmount(0f)
        // Without the design bottom sheet view the method stops here, so the sheet is not expanded
        // and gets neither the layout listener nor the background.
        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 添加布局变化监听器来准确计算内容高度
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            // 内容布局完成后按内容高度更新峰值高度
            val contentHeight = binding.root.height
            // Peek height follows the laid-out root height, so collapsing the sheet keeps the
            // whole content visible.
            dialog.behavior.setPeekHeightIfChanged(contentHeight)
            // The panel reports its height to the room from the insets listener, so the laid-out
            // content asks for the insets again.
            ViewCompat.requestApplyInsets(binding.root)
        }
        // 设置背景
        bottomSheet.background = InsetDrawable(
            CornerSurfaceDrawable(requireContext()), 0, 90.dpToPxInt(), 0, 0
        )
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        // -1 tells the room the panel no longer occupies space; onPause sends the same value.
        LiveService.instance.streamingViewModel?.setGiftPanelHeight(-1)
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onPause() {
        super.onPause()
        LiveService.instance.streamingViewModel?.setGiftPanelHeight(-1)
    }

    fun showFloatLeaderBoard(model: LiveFloatWeeklyGiftModel?) {
        if (model == null) {
            clearFloatLeaderBoard()
            return
        }
        val anchorRect = model.anchorRect
        floatLeaderBoardPresenter.bindGift(model.leaderboardGiftModel)
        val width =
            requireContext().getDimensionPixelSize(R.dimen.live_gift_panel_float_leader_board_width)
        giftViewModel.currentFloatingLeaderBoardUuid =
            model.leaderboardGiftModel.uniqueUuid
        // Centres the leaderboard over the anchor: anchor left 100px, anchor width 200px and board
        // width 160px give x = 100 + (200 − 160) / 2 = 120.
        val x = anchorRect.left + (anchorRect.width() - width) / 2
        floatLeaderBoardPresenter.moveTo(x.toFloat(), anchorRect.top - 50f.dpToPx())
        // Replacing the job means a new anchor restarts the DelayedEmitter flow rather than
        // running two in parallel.
        floatLeaderBoardJob?.cancel()
        floatLeaderBoardJob = viewLifecycleOwner.lifecycleScope.launch {
            flow<Unit> {
                DelayedEmitter.run(this)
            }.flowOn(Dispatchers.IO)
                .catch { DelayedEmitErrorHandler.run(this, it) }
                .collect(FragmentRefreshCollector(this@LiveGiftPanelFragment))
        }
    }

    fun clearFloatLeaderBoard() {
        floatLeaderBoardJob?.cancel()
        floatLeaderBoardPresenter.hide()
        // Clearing the uuid keeps the view model from pointing at a board that is no longer shown.
        giftViewModel.currentFloatingLeaderBoardUuid = null
    }

    fun setupGiftTabs(gifts: List<GiftCategory>) {
        val lastGiftSelectModel = streamingRepository.lastGiftSelectModel
        var lastSelectedCategoryUuid =
            liveGiftInitSelectModel.defaultSelectCategoryUuid ?: lastGiftSelectModel.lastSelectedCategoryUuid
        // Without a remembered match, the panel opens on the second tab when there are at least
        // two categories and on the first otherwise; with three categories and a remembered uuid
        // at index 2, position becomes 2.
        var position = if (gifts.size > 1) {
            1
        } else {
            0
        }
        if (!lastSelectedCategoryUuid.isNullOrEmpty()) {
            val index = gifts.indexOfFirst {
                it.uuid == lastSelectedCategoryUuid
            }
            if (index in gifts.indices) {
                position = index
            }
        }
        val initialTabIdValue = gifts[position]
        // The backpack tab is never written back as the last category, so reopening the panel
        // returns to the last real gift category.
        if (initialTabIdValue.uuid != "backpack") {
            lastGiftSelectModel.lastSelectedCategoryUuid = initialTabIdValue.uuid
        }
        binding.viewPager.setAdapterWithPosition(
            GiftPanelPagerAdapter(gifts, liveGiftInitSelectModel, childFragmentManager), position
        )
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Emitting null reaches showFloatLeaderBoard through the observer and clears the
                // board, so it never floats over a page that is sliding away.
                if (giftViewModel.floatLeaderBoard.value != null) {
                    giftViewModel.emitFloatLeaderBoard(null)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
                    (behavior as? ViewpagerBottomSheetBehavior<*>)?.onPageSelected(position)
                }
                val categoryUuid = gifts[position].uuid
                if (categoryUuid == "backpack") {
                    return
                }
                // The previous value is read before it is overwritten, so that a switch to another
                // category can drop the remembered gift uuid, which belongs to the old category.
                lastSelectedCategoryUuid = lastGiftSelectModel.lastSelectedCategoryUuid
                lastGiftSelectModel.lastSelectedCategoryUuid = categoryUuid
                if (!lastSelectedCategoryUuid.isNullOrEmpty()) {
                    if (lastSelectedCategoryUuid != categoryUuid) {
                        lastGiftSelectModel.lastSelectedGiftUuid = null
                    }
                }
            }
        })
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a repository the panel dismisses itself and none of the setup below runs.
        streamingRepository = LiveService.instance.streamingRepository ?: run {
            dismiss()
            return
        }
        LiveService.instance.streamingViewModel?.emitContinuousClickGift(null)
        // Must run before observeViewModels, since updateUserSelection and the tab setup read
        // liveGiftInitSelectModel.
        liveGiftInitSelectModel = GiftInitSelectModel.fromBundle(sessionStore.bundle)
        defaultSelectPending = true
        setupWindowInsets()
        bindPresenters()
        setupClickListeners()
        // The adapter is attached here, before the seat observer can submit lists to it.
        setupRecycler()
        registerCountListener()
        observeViewModels()

        // null shows "-" as the amount placeholder but keeps the stored balance unchanged.
        setBalance(null)
        collectGiftUpdates()
        // 获取佩戴的勋章
        fetchUserBadgeSeries(true)
    }

    private fun fetchUserBadgeSeries(immediately: Boolean = false) {
        badgeSeriesJob?.cancel()
        badgeSeriesJob = viewLifecycleOwner.lifecycleScope.launch {
            FetchBadgeSeriesTask(immediately, this@LiveGiftPanelFragment).run()
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireDialog().window)
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            // 面板高度加上窗口insets
            val inset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Reports the content height plus the bottom navigation-bar inset, for example 300px +
            // 48px = 348px; the layout listener in onDialogCreated re-requests insets so this runs
            // again after each layout.
            LiveService.instance.streamingViewModel?.setGiftPanelHeight(binding.contentLayout.height + inset)
        }
    }

    private fun bindPresenters() {
        richLevelPresenter.bind(binding.richLevelLayout, viewLifecycleOwner)
        bannerPresenter.bindWithTitle(
            R.string.live_gift_panel_leader_board_last_week,
            R.drawable.bg_live_gift_panel_leaderboard_banner,
            binding.bannerLeaderBoard,
            viewLifecycleOwner
        )
        floatLeaderBoardPresenter.bindWithTitle(
            R.string.live_gift_panel_leader_board,
            R.drawable.bg_live_gift_panel_leaderboard_float,
            binding.floatingLeaderboardView,
            viewLifecycleOwner
        )
    }

    private fun registerCountListener() {
        parentFragmentManager.setFragmentResultListener(
            "LiveGiftCountCustomizeDialog.request_key", viewLifecycleOwner
        ) { _, result ->
            giftCount = result.getInt("bundle_count")
            binding.countView.text = giftCount.toString()
        }
    }

    private fun setupRecycler() {
        // Keeps the horizontal recipient list out of nested scrolling, so its drags are not shared
        // with the bottom sheet.
        binding.userRecyclerView.isNestedScrollingEnabled = false
        (binding.userRecyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(
            false
        )
        val userLayoutManger = LinearLayoutManagerFixed(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.userRecyclerView.layoutManager = userLayoutManger
        binding.userRecyclerView.addItemDecoration(
            EdgeSpacingItemDecoration(
                10.dpToPxInt()
            )
        )
        binding.userRecyclerView.adapter = userSelectAdapter
    }

    private fun setupClickListeners() {
        // Taps on the root itself dismiss the panel; children with their own click listeners
        // consume their taps first.
        binding.root.setOnClickListener {
            dismiss()
        }
        binding.userSelectedAllView.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                ToggleStateCoroutine(this@LiveGiftPanelFragment).toggle()
            }
        }
        // 余额
        binding.balanceView.setOnClickListener {
            FragmentUtils.showDialog(
                RechargeKeyFragment.newInstance(),
                RechargeKeyFragment::class.java,
                parentFragmentManager,
                false
            )
        }
        // 装扮中心
        binding.decorationView.setOnClickListener {
            DecorationStoreActivity.start(requireContext())
        }
        // 首充
        binding.firstChargeView.setOnClickListener {
            FragmentUtils.showDialog(
                FirstChargeDialog.newInstance(),
                FirstChargeDialog::class.java,
                parentFragmentManager,
                false
            )
        }
        // 送礼点击手势
        val sendGestureDetector = GestureDetector(requireContext(), GiftGestureListener())
        // Returning true consumes every event, so the view's own onTouchEvent never runs for real
        // touches and all sending goes through the gesture detector.
        binding.sendView.setOnTouchListener { _, event ->
            sendGestureDetector.onTouchEvent(event)
            // Lifting or cancelling the touch stops the repeating send started by onLongPress.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                longPressJob?.cancel()
                longPressJob = null
            }
            true
        }
        // 数量
        binding.countView.setOnClickListener {
            // 显示礼物数量的弹窗
            if (giftViewModel.selectGiftItem.value == null) {
                return@setOnClickListener
            }
            // ArrowIconUpdater is installed below as the popup's dismiss listener.
            binding.countView.setIcon2(R.drawable.ic_theme_arrow_down)
            LiveGiftCountPopup(requireActivity()).apply {
                itemClickListener = IndexSelectLambda(this@LiveGiftPanelFragment)
                dismissListener = ArrowIconUpdater(this@LiveGiftPanelFragment)
            }.showAt(
                binding.countView, listOf(
                    1,
                    10,
                    21,
                    66,
                    99,
                    188,
                    520,
                    1314,
                    1400,
                )
            )
        }
    }

    private fun observeViewModels() {
        LiveService.instance.streamingViewModel?.let { viewModel ->
            // 准备更新麦位状态
            viewModel.currentSeats.collectIn(this) {
                // The emitted seats are ignored; updateUserSelection re-reads them from the
                // repository.
                updateUserSelection()
            }
            viewModel.firstRecharge.collectIn(this) {
                binding.firstChargeView.isVisible = it != null
            }
        }

        giftViewModel.selectGiftItem.collectIn(this) {
            // Each new selection, including null, resets the recipient mode, send button, count
            // and banner.
            applySelectedGift(it)
        }
        giftViewModel.floatLeaderBoard.collectIn(this) {
            showFloatLeaderBoard(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // 加载钱包数据
        collectWalletFlow()
    }

    private fun updateUserSelection() {
        // Only user seats count; for [UserSeat A, empty seat, UserSeat B] the list has two entries
        // and the select-all button is shown.
        val seatList =
            LiveService.instance.streamingRepository?.currentSeats?.filterIsInstance<Seat.UserSeat>()
                ?: emptyList()
        viewLifecycleOwner.lifecycleScope.launch {
            binding.userSelectedAllView.isVisible = seatList.size > 1
            if (defaultSelectPending) {
                defaultSelectPending = false
                // A room with exactly one seated user preselects that user and overrides the uuid
                // passed to newInstance.
                userSelectAdapter.setDefaultSelectedUuid(
                    if (seatList.size == 1) {
                        seatList.first().roleUser.user.uuid
                    } else {
                        liveGiftInitSelectModel.defaultSelectUserUuid
                    }
                )
            }
            // The default uuid is set before the list is submitted, so it is in place when the
            // items bind.
            userSelectAdapter.submitList(seatList)
        }
    }

    internal fun collectWalletFlow() {
        walletJob?.cancel()
        walletJob = viewLifecycleOwner.lifecycleScope.launch {
            WalletApi.balance("key")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { Log.d("LiveGiftPanel", it) }
                .collect(TimerTickCollector(this@LiveGiftPanelFragment))
        }
    }

    fun collectGiftUpdates() {
        viewLifecycleOwner.lifecycleScope.launch {
            streamingRepository.fetchGiftCatalog()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(DefaultGiftResetter(this@LiveGiftPanelFragment))
                .collect(DefaultGiftPrepender(this@LiveGiftPanelFragment))
        }
    }

    internal fun setBalance(key: Long?) {
        if (key != null) {
            this.balance = key
        }
        binding.balanceView.text = buildSpannedString {
            inSpans(
                ForegroundColorSpan(0xffffffff.toInt()),
            ) {
                // Shows the value passed in rather than the stored field, so null shows "-" even
                // when a balance is known.
                append(key?.toString() ?: "-")
            }
            append(" ")
            inSpans(
                ForegroundColorSpan(0xccffffff.toInt()),
            ) {
                append("充值")
            }
        }
    }

    internal fun updateCount(count: Int) {
        // Repeating the current count is a no-op; applySelectedGift calls updateCount(1), so a
        // count of 99 drops back to 1 while a count of 1 stays as it is.
        if (giftCount == count) {
            return
        }
        // Above 1314 the count is not applied and the customize dialog opens instead; for example
        // 1400 leaves giftCount unchanged.
        val isOverflow = count > 1314
        if (isOverflow) {
            FragmentUtils.showDialog(
                GiftCountCustomizeDialog(),
                GiftCountCustomizeDialog::class.java,
                parentFragmentManager,
                false,
            )
            return
        }
        giftCount = count
        binding.countView.text = count.toString()
    }

    fun applySelectedGift(gift: Gift?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the adapter to switch recipient mode for this gift before canSelectMore is
            // read.
            userSelectAdapter.selectRoomType(gift).join()
            updateSendGuide(gift)
            // Select-all stays active only if it was already active and the adapter still allows
            // more recipients.
            updateSelectAllButton(userSelectAdapter.canSelectMore() && binding.userSelectedAllView.isActivated)
            binding.countView.isVisible = gift?.isTypeMagicBackground() != true
            binding.sendView.isEnabled = true
            binding.sendView.text =
                App.context.getString(if (gift?.isTypeConfession() == true) R.string.confession else R.string.give_away)
            binding.sendView.isEnabled = true
            updateCount(1)
            bindGiftBanner(gift)
        }
    }

    fun updateSendGuide(selectedGift: Gift?) {
        // The guide is shown only for gift types that onLongPress can repeat; the types excluded
        // here are the same ones it skips.
        if (selectedGift == null || selectedGift.allowContinuousClick() || selectedGift.isTypeConfession() || selectedGift.isTypeAlvoVan() || selectedGift.isTypeMagicBackground()) {
            binding.sendGuideView.isVisible = false
            return
        }
        val previousGuideCompleted = KvStore.getBoolean2("live_gift_panel_send_gift_guide_completed", false)
        // Shown until the flag is set, and onLongPress sets it the first time a repeatable gift is
        // long-pressed.
        binding.sendGuideView.isVisible = !previousGuideCompleted
    }

    fun updateSelectAllButton(isActivated: Boolean) {
        binding.userSelectedAllView.isActivated = isActivated
        binding.userSelectedAllView.text = if (isActivated) "取消" else "全麦"
    }

    fun buildSendModel(): GiftSendModel? {
        val gift = giftViewModel.selectGiftItem.value
        // Checks run in order of gift, recipients and count; the first one that fails shows a
        // toast and yields null.
        if (gift == null) {
            ToastUtils.showMessage("还没有选择礼物")
            return null
        }
        val userUuids = userSelectAdapter.selectedUserUuidSet.toList()
        if (userUuids.isEmpty()) {
            ToastUtils.showMessage("还没有选择送给谁")
            return null
        }
        val count = giftCount
        if (count <= 0) {
            ToastUtils.showMessage("送礼数量不足1个")
            return null
        }
        return GiftSendModel(gift, userUuids, count)
    }

    internal fun buildLevelBadge(response: app.decor.BadgeProgress): BadgeProgress? {
        val allBadges = response.badges
        // Badges are looked up by uuid; if uuids repeat, associateBy keeps the last badge with
        // that uuid.
        val badgeMap = allBadges.associateBy { it.uuid }
        val currentLevel = badgeMap[response.currentLevelBadgeUuid]
        val nextLevel = badgeMap[response.nextLevelBadgeUuid]
        // null only when neither level resolves; if one level is missing, BadgeProgress receives
        // null for that side.
        if (currentLevel == null && nextLevel == null) {
            return null
        }
        return BadgeProgress(
            currentLevel,
            nextLevel,
            response.currentScore,
        )
    }

    fun bindGiftBanner(gift: Gift?) {
        if (gift == null) {
            bannerPresenter.hide()
            binding.bannerView.isVisible = false
            return
        }
        val lastWeekChampion = streamingRepository.giftLastWeekChampionMap[gift.uuid]
        val thisWeekChampion = streamingRepository.giftThisWeekChampionMap[gift.uuid]
        // Priority order: the last-week champion goes to the leaderboard banner, the this-week
        // champion's image comes next, and the gift's own description image is the fallback.
        if (lastWeekChampion != null) {
            binding.bannerView.isVisible = false
            bannerPresenter.bindGift(lastWeekChampion)
        } else if (thisWeekChampion != null) {
            bannerPresenter.bindGift(null)
            // The image is hidden when the champion has no image uuid, and it is requested 120dp
            // wide.
            binding.bannerView.isVisible = !thisWeekChampion.descImageUuid.isNullOrEmpty()
            binding.bannerView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(thisWeekChampion.descImageUuid, bannerImageSize)
            )
            val detailActionUrl = thisWeekChampion.detailActionUrl
            if (!detailActionUrl.isNullOrEmpty()) {
                binding.bannerView.setOnClickListener {
                    DeepLinkRouter.handleDeepLink(requireContext(), Uri.parse(detailActionUrl))
                }
            } else {
                // Removes any listener left from an earlier gift, so a banner without a link does
                // nothing when tapped.
                binding.bannerView.setOnClickListener(null)
            }
        } else {
            bannerPresenter.bindGift(null)
            binding.bannerView.isVisible = !gift.descImageUuid.isNullOrEmpty()
            binding.bannerView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(gift.descImageUuid, bannerImageSize)
            )
            binding.bannerView.setOnClickListener {
                // The URL is read when the banner is tapped, so an empty URL makes the tap do
                // nothing.
                val detailActionUrl = gift.detailActionUrl
                if (!detailActionUrl.isNullOrEmpty()) {
                    DeepLinkRouter.handleDeepLink(requireContext(), Uri.parse(detailActionUrl))
                }
            }
        }
    }

    fun sendGift(gift: GiftSendModel) {
        val giftItemCount = gift.quantity
        // Quantity is widened to Long before multiplying; for example 1314 × 500 = 657000.
        val price = giftItemCount.toLong() * gift.gift.price

        // The consume price is recorded before the balance check, whichever path follows.
        RechargeKeyFragment.setConsumePrice(price)
        if (gift.gift.payMode == "paid" && balance < price) {
            longPressJob?.cancel()
            val uptimeMillis = SystemClock.uptimeMillis()
            // A cancel event fed straight into onTouchEvent resets the button's own touch state;
            // it does not reach the touch listener, which is only called from dispatchTouchEvent.
            binding.sendView.onTouchEvent(
                MotionEvent.obtain(
                    uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0f, 0f, 0
                )
            )
            // Any recharge dialog already open is dismissed first, so only one is shown.
            FragmentUtils.dismissDialogByTag(
                RechargeKeyFragment::class.java, parentFragmentManager
            )
            FragmentUtils.showDialog(
                RechargeKeyFragment.create(),
                RechargeKeyFragment::class.java,
                parentFragmentManager,
                false
            )
            return
        }
        if (gift.gift.isTypeConfession()) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The confession dialog needs a single recipient; when the adapter finds none,
                // only a toast is shown.
                val findSelectedUser = userSelectAdapter.findSelectedUser()
                if (findSelectedUser != null) {
                    val toUserWrapper = findSelectedUser
                    FragmentUtils.showDialog(
                        GiftConfessionDialog.newInstance(gift.gift.uuid, toUserWrapper, giftItemCount),
                        GiftConfessionDialog::class.java,
                        parentFragmentManager,
                        false,
                    )
                    return@launch
                } else {
                    ToastUtils.showMessage("当前无法赠送给该用户告白礼物")
                }
            }
            return
        }

        val magicBackground = streamingRepository.liveComposite.magicBackground

        // While a magic background is still active, sending another one shows a countdown to its
        // expiry instead.
        if (gift.gift.isTypeMagicBackground() && magicBackground != null && !magicBackground.isExpire()) {
            FragmentUtils.showDialog(
                LiveMagicCountdownDialog.newInstance(magicBackground.expireAt.toLong()),
                LiveMagicCountdownDialog::class.java,
                parentFragmentManager,
                false,
            )
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only gifts that pass all the checks above reach this actual send.
            GiftSendCoroutine(
                gift,
                this@LiveGiftPanelFragment,
                giftItemCount
            ).send()
        }
    }

    inner class GiftGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // GestureDetector does not report a single tap up after a long press has fired, so one
            // gesture either sends once or starts the loop.
            val sendModel = buildSendModel() ?: return true
            // 处理点击事件
            sendGift(sendModel)
            return true
        }

        @Suppress("DEPRECATION")
        override fun onLongPress(e: MotionEvent) {
            val sendModel = buildSendModel() ?: return
            val liveGiftItem = sendModel.gift
            // Long-pressing the excluded types does nothing, since those gifts are not repeated
            // this way.
            if (!liveGiftItem.allowContinuousClick() && !liveGiftItem.isTypeConfession() && !liveGiftItem.isTypeAlvoVan() && !liveGiftItem.isTypeMagicBackground()) {
                KvStore.putBoolean2("live_gift_panel_send_gift_guide_completed", true)
                binding.sendGuideView.isVisible = false
                // VibrationEffect needs API 26; createOneShot takes 100ms and an amplitude on the
                // 1–255 scale, and older devices use the deprecated duration-only call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(VibrationEffect.createOneShot(100L, 2))
                } else {
                    vibrator?.vibrate(100L)
                }
                longPressJob?.cancel()
                // The loop lasts until the touch listener or sendGift cancels longPressJob, or the
                // view lifecycle ends.
                longPressJob = viewLifecycleOwner.lifecycleScope.launch {
                    GiftRefreshLoop(this@LiveGiftPanelFragment, sendModel).run()
                }
            }
        }
    }
}
