/*
 * A bottom-sheet panel in the live room that lets the user pick seated players, a game prop and a
 * quantity, then sends that prop into the running game round. onViewCreated wires insets, the
 * rich-level badge, both lists and the buttons, starts observing seats, and loads props and badge
 * data; onResume reloads the wallet balance each time. The fields balance, sendCount and
 * pendingDefaultSeat are shared between these loaders and the send path. A send runs onSendClick,
 * then buildSendRequest, then sendProp, which either opens the recharge dialog or calls
 * LiveGameApi and dismisses the sheet on success.
 */
package app.lanravel.real.belmenex.prop.richman

import app.support.WindowUtils
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.seat.PropAdapter
import app.seat.SeatAdapter
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.GiftPanelBinding
import app.lanravel.real.network.api.GameApi
import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.web.WebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.decor.BadgeProgress as BadgeProgressResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import wg.GridSpacingDecoration
import wg.EdgeSpacingItemDecoration
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetwork
import belmenex.host.BelmeNexHost
import app.belmenex.GameProp
import app.belmenex.SendProp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import flows.collectIn
import app.solvivex.LiveGiftCountPopup
import app.selection.RechargeKeyFragment
import gift.panel.UserBadgeHolder
import live.seat.model.Seat
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils
import app.util2.DimensionUtils
import app.badge.BadgeProgress
import app.bitmap.codec.setWindowInsetsListener
import app.bitmap.codec.setPeekHeightIfChanged
import app.flow.catchNetworkWithCallback

class BelmeNexRichManPropPanelFragment : BottomSheetPage(R.layout.fragment_sub_game_rich_man_prop_panel) {

    private val binding by viewBinding(GiftPanelBinding::bind)

    /**
     * Opens the URL it is handed in WebViewActivity; setupRichLevel binds it to the layout, and
     * fetchBadgeSeries feeds it badge progress or null.
     */
    private val richLevelController by lazy(LazyThreadSafetyMode.NONE) {
        UserBadgeHolder { url ->
            WebViewActivity.start(requireContext(), url, true)
        }
    }
    private val seatAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SeatAdapter()
    }
    /**
     * The callback routes grid selections to scrolling and count reset, and item clicks to the
     * detail layout.
     */
    private val propAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PropAdapter().apply {
            callback = PropAdapterCallback()
        }
    }

    /**
     * Stays -1 until the first balance arrives, so sendProp sends any prop costing 0 or more to
     * the recharge dialog until then.
     */
    private var balance = -1L
    /**
     * Starts at 0, so buildSendRequest rejects a send until scrollToPropPosition sets it to 1 or
     * the count popup picks a value.
     */
    private var sendCount = 0
    /**
     * Reset on every view creation, so only the first seat refresh after it preselects a playing
     * seat; later refreshes leave the user's choice alone.
     */
    private var pendingDefaultSeat = true
    /**
     * Assigned in setupRecyclers; the adapter callbacks scroll through it, so they must not run
     * before that.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Both jobs are kept so a new fetch can cancel the previous one, and a stale response never
     * overwrites a newer one.
     */
    private var balanceJob: Job? = null
    private var badgeJob: Job? = null

    override fun onResume() {
        super.onResume()
        fetchBalance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclers must run before fetchPropList, because prop selection uses
        // gridLayoutManager; updateBalanceText(null) shows "-" until fetchBalance answers from
        // onResume.
        pendingDefaultSeat = true
        setupWindowInsets()
        setupRichLevel()
        setupRecyclers()
        setupClickListeners()
        observeStreaming()

        updateBalanceText(null)
        fetchPropList()
        fetchBadgeSeries(true)
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        // Reports -1 so the streaming view model no longer holds this panel's height after it
        // closes.
        LiveService.instance.streamingViewModel?.setGiftPanelHeight(-1)
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        dialog.window?.setDimAmount(0f)

        // If the sheet container is missing, the expanded state and the custom background are both
        // skipped.
        val view = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Runs on every layout of the panel root, so the peek height follows content changes such
        // as the detail layout showing or hiding.
        binding.root.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            updateSheetHeight(dialog, v)
        }

        val background = CornerSurfaceDrawable(requireContext())
        val insetDrawable = InsetDrawable(background, 0, DimensionUtils.dpToPxInt(270), 0, 0)
        view.background = insetDrawable
        // The inset would also pad the sheet by 270dp; the panel lays out that transparent top
        // itself (the prop detail).
        view.setPadding(0, 0, 0, 0)
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireDialog().window)
        // Reports the content height plus the bottom system-bar inset, for example 600 + 48 = 648
        // px.
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val paddingBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            LiveService.instance
                .streamingViewModel?.setGiftPanelHeight(binding.contentLayout.height + paddingBottom)
        }
    }

    private fun setupRichLevel() {
        richLevelController.bind(binding.richLevelLayout, viewLifecycleOwner)
    }

    private fun setupRecyclers() {
        binding.userRecyclerView.apply {
            isNestedScrollingEnabled = false
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(EdgeSpacingItemDecoration(DimensionUtils.dpToPxInt(10), orientation = RecyclerView.HORIZONTAL))
            adapter = seatAdapter
        }
        // Retrying from the error view reloads only the prop list.
        binding.emptyView.Builder()
            .setReconnectListener {
                fetchPropList()
            }
            .attachDelegate()
        // Four columns leave three gaps (spanCount - dividerCount). For example, a 1080 px screen,
        // 200 px items and 15 dp margins of 45 px give (1080 - 800 - 90) / 3 = 63.3, and the +0.5
        // then truncates that to 63 px.
        val spanCount = 4
        val dividerCount = 1
        // Horizontal gap between the prop columns, rounded to the nearest pixel
        val dw =
            ((DimensionUtils.contextHelper(binding.root.context).screenWidth
                    - DimensionUtils.getDimensionPixelSize(App.context, R.dimen.live_gift_panel_item_width) * spanCount
                    - DimensionUtils.dpToPxInt(15) * 2).toFloat() / (spanCount - dividerCount) + 0.5f).toInt()
        binding.propRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManagerFixed(requireContext(), spanCount)
                .also {
                    // Captured here so the callbacks and scrollToPropPosition can scroll the grid
                    // directly.
                    gridLayoutManager = it
                }
            addItemDecoration(GridSpacingDecoration.Builder().setSpacing(dw, DimensionUtils.dpToPxInt(5)).build())
            adapter = propAdapter
        }
    }

    private fun setupClickListeners() {
        binding.balanceView.setOnClickListener(::onRechargeClick)
        binding.countView.setOnClickListener(::onCountClick)
        binding.sendView.setOnClickListener(::onSendClick)
    }

    private fun fetchBalance() {
        balanceJob?.cancel()
        balanceJob = viewLifecycleOwner.lifecycleScope.launch {
            WalletApi.defaultBalance()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    updateBalanceText(it)
                }
        }
    }

    private fun fetchPropList() {
        viewLifecycleOwner.lifecycleScope.launch {
            GameApi.getRichManProps()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    binding.emptyView.showError(propAdapter.isEmpty(), message)
                }
                .collect { props ->
                    propAdapter.setItemsAndSelect(props, 0)
                    binding.emptyView.showEmptyOrContent(propAdapter.isEmpty())
                }
        }
    }

    /**
     * immediately = false waits one second before the request; cancelling the earlier job means
     * only the last request within that window runs.
     */
    private fun fetchBadgeSeries(immediately: Boolean) {
        badgeJob?.cancel()
        badgeJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(if (immediately) 0L else 1000L)
            UserApi.getUserBadgeSeries("rich")
                .map { response -> buildUserBadgeSeries(response) }
                .flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    // Any failure, including one in mapping, clears the badge rather than keeping
                    // stale progress.
                    richLevelController.bindBadge(null)
                }
                .collect { progress ->
                    richLevelController.bindBadge(progress)
                }
        }
    }

    /**
     * Indexes the badges by uuid (a duplicate uuid keeps the last entry) and looks up the current
     * and next level. It returns progress if at least one is found, so the top level with no next
     * badge still shows; if both uuids are absent from the list, it returns null.
     */
    private fun buildUserBadgeSeries(response: BadgeProgressResponse): BadgeProgress? {
        val badges = response.badges.associateBy { it.uuid }
        val currentLevelBadge = badges[response.currentLevelBadgeUuid]
        val nextLevelBadge = badges[response.nextLevelBadgeUuid]
        if (currentLevelBadge != null || nextLevelBadge != null) {
            return BadgeProgress(
                currentLevelBadge,
                nextLevelBadge,
                response.currentScore
            )
        }
        return null
    }

    private fun observeStreaming() {
        // With no streaming view model nothing is observed, and the seat list stays empty.
        LiveService.instance
            .streamingViewModel?.run {
                // Seat changes and player-state changes both trigger refreshSeats, which ignores
                // the emitted value and rereads the repository.
                currentSeats.collectIn(this@BelmeNexRichManPropPanelFragment) {
                    refreshSeats()
                }
                gameViewModel.gamePlayerState.collectIn(this@BelmeNexRichManPropPanelFragment) {
                    refreshSeats()
                }
            }
    }

    private fun refreshSeats() {
        // Only user seats are listed; a null repository or seat list yields an empty list.
        val seats = LiveService.instance
            .streamingRepository?.currentSeats?.filterIsInstance<Seat.UserSeat>().orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            // The flag is cleared even when no seat is PLAYING, so a player who starts playing
            // later is not auto-selected.
            if (pendingDefaultSeat) {
                pendingDefaultSeat = false
                seats.firstOrNull { it.gamePlayerState == BelmeNexCore.PlayerState.PLAYING }
                    ?.run {
                        seatAdapter.setDefaultSelectedUuid(userUuid)
                    }
            }
            // A fresh mutable copy is submitted on each refresh, so the adapter's diff compares
            // against a new list instance.
            seatAdapter.submitList(seats.toMutableList())
        }
    }

    /**
     * null hides the detail; otherwise the texts are filled and a tap on the root goes to
     * toggleDetailLayout.
     */
    private fun bindPropDetail(prop: GameProp?) {
        if (prop == null) {
            binding.detailLayout.visibility = View.GONE
            return
        }
        binding.detailLayout.visibility = View.VISIBLE
        bindPropDetailText(prop)
        binding.root.setOnClickListener(::toggleDetailLayout)
    }

    private fun bindPropDetailText(prop: GameProp) {
        val appContext = App.context
        binding.apply {
            detailTitleView.text = appContext.getString(prop.titleResId)
            detailDescView.text = appContext.getString(prop.descResId)
        }
    }

    private fun setSendCount(count: Int) {
        // Skips the text update when the count does not change.
        if (sendCount == count) return
        sendCount = count
        binding.countView.text = count.toString()
    }

    /**
     * Keeps the collapsed peek height equal to the panel's full measured height.
     */
    private fun updateSheetHeight(dialog: BottomSheetDialog, v: View) {
        dialog.behavior.setPeekHeightIfChanged(binding.root.height)
        // The height reaches the room from the insets listener (setupWindowInsets).
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * Checks run in order: prop, then target users, then count. The first failure shows its toast
     * and returns null, so only one message appears.
     */
    private fun buildSendRequest(selectedProp: GameProp?): SendProp? {
        if (selectedProp == null) {
            ToastUtils.showMessage(App.context.getString(R.string.live_gift_select_empty_message))
            return null
        }
        // Copied to a list, so later seat selection changes do not alter the request.
        val selectedUserUuidSet = seatAdapter.selectedUserUuidSet.toList()
        if (selectedUserUuidSet.isEmpty()) {
            ToastUtils.showMessage(App.context.getString(R.string.live_gift_select_empty_user_message))
            return null
        }
        val sendCount = sendCount
        if (sendCount <= 0) {
            ToastUtils.showMessage(App.context.getString(R.string.live_gift_select_empty_count_message))
            return null
        }
        return SendProp(
            selectedProp,
            selectedUserUuidSet,
            sendCount
        )
    }

    /**
     * Each new selection resets the count to 1 and refreshes the detail texts only if the detail
     * layout is already open.
     */
    private fun scrollToPropPosition(position: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            gridLayoutManager.scrollToPosition(position)
            propAdapter.getSelectedProp()?.run {
                if (binding.detailLayout.visibility == View.VISIBLE) {
                    bindPropDetailText(this)
                }
            }
            setSendCount(1)
        }
    }

    private fun updateBalanceText(balance: Long?) {
        // null only changes the display to "-"; the stored balance is kept for sendProp.
        if (balance != null) {
            this.balance = balance
        }
        binding.balanceView.text = buildSpannedString {
            inSpans(ForegroundColorSpan(0x33FFFFFF)) {
                append(balance?.toString() ?: "-")
            }
            append(" ")
            inSpans(ForegroundColorSpan(0x66FFFFFF)) {
                append(getString(R.string.recharge))
            }
        }
    }

    private fun sendProp(gameManager: BelmeNexHost, sendModel: SendProp) {
        // Total cost is quantity times unit value; for example, 3 × 50 = 150 is compared with the
        // stored balance.
        val value = sendModel.quantity * sendModel.prop.value
        // The price is set before the balance check, so the recharge dialog opened below can read
        // it.
        RechargeKeyFragment.setConsumePrice(value)
        if (balance < value) {
            // Any recharge dialog already showing is dismissed first, so only one stays open.
            FragmentUtils.dismissDialogByTag(RechargeKeyFragment::class.java, parentFragmentManager)
            FragmentUtils.showDialog(
                RechargeKeyFragment.newInstance(),
                RechargeKeyFragment::class.java,
                parentFragmentManager,
                false
            )
            return
        }
        val repository = LiveService.instance.streamingRepository
        val roundUuid = repository?.gameRepository?.gameRoundUuid
        val mgGameId = gameManager.playingMgGameId
        val mgRoomId = gameManager.playingMgRoomId
        // Needs a non-empty round uuid and room id and a non-null game id; otherwise a failure
        // toast appears and no request is made.
        if (!roundUuid.isNullOrEmpty() && !mgRoomId.isNullOrEmpty() && mgGameId != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                LiveGameApi.sendGameProp(roundUuid, mgGameId, mgRoomId, sendModel)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {
                        ToastUtils.showMessage(it)
                    }
                    .collect {
                        // The panel closes only after the server accepts the send; on errors it
                        // stays open with a toast.
                        dismiss()
                    }
            }
        } else {
            ToastUtils.showResToast(R.string.live_gift_send_failed)
        }
    }

    inner class PropAdapterCallback : PropAdapter.Callback {
        override fun onItemSelected(position: Int) {
            scrollToPropPosition(position)
        }

        /**
         * Reselecting only scrolls; the count and the detail texts stay as they are.
         */
        override fun onItemReselected(position: Int) {
            gridLayoutManager.scrollToPosition(position)
        }

        /**
         * A tap opens the detail even if the prop was already selected.
         */
        override fun onItemClicked(prop: GameProp) {
            bindPropDetail(prop)
        }
    }

    private fun onRechargeClick(view: View) {
        FragmentUtils.showDialog(
            RechargeKeyFragment.create(),
            RechargeKeyFragment::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * A tap on the root first closes an open detail; a second tap dismisses the whole panel.
     */
    private fun toggleDetailLayout(view: View) {
        if (binding.detailLayout.visibility == View.VISIBLE) {
            binding.detailLayout.visibility = View.GONE
        } else {
            dismiss()
        }
    }

    private fun onCountClick(view: View) {
        // Without a selected prop the count popup does not open.
        if (propAdapter.getSelectedProp() == null) {
            return
        }
        // The arrow stays down while the popup is open; the popup's dismissListener switches it
        // back to the up arrow.
        binding.countView.setIcon2(R.drawable.ic_theme_arrow_down)
        val popup = LiveGiftCountPopup(requireActivity()).apply {
            itemClickListener = { count, _ ->
                setSendCount(count)
            }
            dismissListener = {
                binding.countView.setIcon2(R.drawable.ic_theme_arrow_top)
            }
        }
        popup.showAt(binding.countView, listOf(1, 3, 5, 7, 8, 9, 10))
    }

    private fun onSendClick(view: View) {
        val gameManager = BelmeNexCore.playingSessionGameManager
        // Sending is refused unless a game manager exists and its mgGameState is 2.
        if (gameManager == null || gameManager.mgGameState != 2) {
            ToastUtils.showResToast(R.string.sud_game_prop_send_not_started)
            return
        }
        // A null request means buildSendRequest has already shown the reason.
        val sendModel = buildSendRequest(propAdapter.getSelectedProp()) ?: return
        sendProp(gameManager, sendModel)
    }

    companion object
}
