/*
 * Shows the current hat fight as a bottom-sheet leaderboard, with a countdown and one action
 * button. onViewCreated first reads the streaming repository from LiveService. If there is none,
 * the dialog dismisses itself and no setup runs. When the pager asks for data, scores are fetched
 * through DorteRiaApi and mapped into rows by buildLeaderboard, and only the top row gets a hat
 * upgrade hint. Paging goes through pageController, whose action is pageLoader.initPage(this):
 * onResume calls runDeferredLoad and onDestroyView calls markLazyFetch. The countdown follows
 * hatViewModel.restTimeUpdate, and the done button either ends the fight, when permitted, or opens
 * the gift panel.
 */
package app.lanravel.real.ui.live.hat

import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog.AlertDialog
import app.lanravel.real.R
import app.lanravel.binding.ListPageBinding3
import app.lanravel.real.network.api.DorteRiaApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.hat.HatRepository
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.paging.CursorListener
import app.drawable.DorteRiaFightDrawable
import flows.collectIn
import hat.StreamerScoresResult
import app.rensaren.HatFightIntroduceDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.dorteria.model.DorteRiaLeaderboardModel
import fg.LoadingDialogFragment
import app.flow.catchNetworkWithCallback
import paging.FooterPageLoader
import dorteria.RankAdapter
import score.ScoreStateHolder
import app.dialog2.BottomSheetPage
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util.ToastUtils
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged

class DorteRiaLeaderboardDialog : BottomSheetPage(R.layout.dialog_live_hat_leaderboard),
    CursorListener {
    companion object {
        fun newInstance(): DorteRiaLeaderboardDialog {
            return DorteRiaLeaderboardDialog()
        }
    }

    private val binding by viewBinding(ListPageBinding3::bind)
    /**
     * Assigned only in onViewCreated, and only when a streaming repository exists; button setup,
     * item clicks and onCursorReceived all read it.
     */
    private lateinit var liveRepository: LiveSessionFacade
    /**
     * When null, no countdown updates are collected and the time view stays hidden.
     */
    private var hatViewModel: ScoreStateHolder? = null

    /**
     * Created on first use from setupRecyclerView on the main thread; a row click opens the user
     * card for that user in the current live session.
     */
    private val leaderboardAdapter: RankAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RankAdapter().apply {
            onItemClickListener = { user ->
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(user, liveRepository.liveUuid),
                    LiveUserCardDialog::class.java, parentFragmentManager, false
                )
            }
        }
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        val coordinator =
            dialog.delegate.findViewById<ViewGroup>(R.id.coordinator) ?: return
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        // Runs on every coordinator layout change, so the sheet is resized each time the available
        // height changes.
        coordinator.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val height = ((bottom - top) / 1.6f).toInt()
            bottomSheet.setHeight(height)
            dialog.behavior.setPeekHeightIfChanged(height)
        }
        bottomSheet.background = DorteRiaFightDrawable(requireContext())
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning before any setup keeps the later steps from touching liveRepository before it
        // is initialized.
        val hatRepository = LiveService.instance.streamingRepository ?: run {
            dismiss()
            return
        }
        liveRepository = hatRepository
        hatViewModel = LiveService.instance.streamingViewModel?.hatViewModel
        setupButtons()
        setupRecyclerView()
        setupEmptyView()
        observeRestTime()
        // Applies the value already held right away, so the text is set without waiting on the
        // collector.
        updateRestTimeText(hatViewModel?.restTimeUpdate?.value)
    }

    private fun setupButtons() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.tipsView.setOnClickListener {
            FragmentUtils.showDialog(
                HatFightIntroduceDialog(), HatFightIntroduceDialog::class.java, parentFragmentManager, false
            )
        }
        binding.doneView.apply {
            // A missing permission object counts as not allowed.
            val canEndHat = liveRepository.livePermission?.canEndHatFight ?: false
            setText(if (canEndHat) R.string.live_hat_end else R.string.live_hat_help)
            isActivated = canEndHat

            // Read once here, so if it is null at setup a permitted user's click still takes the
            // gift-panel branch.
            val hatRepository = liveRepository.hatRepository
            setOnClickListener {
                if (canEndHat && hatRepository != null) {
                    AlertDialog.Builder(requireContext()).setTitleRes(R.string.live_hat_shut_title)
                        .setNegativeButtonRes(R.string.cancel, null)
                        .setPositiveButtonRes(R.string.live_hat_shut_confirm) { _, _ ->
                            endHatFight(hatRepository)
                        }.show()
                } else {
                    FragmentUtils.showDialog(
                        LiveGiftPanelFragment.newInstance(), LiveGiftPanelFragment::class.java,
                        parentFragmentManager, false
                    )
                    dismiss()
                }
            }
        }
    }

    private fun setupEmptyView() {
        // Reconnecting from the empty view refreshes the same pager that feeds the list.
        binding.emptyView.Builder().setReconnectListener { pageLoader.refreshPage() }
            .attachDelegate(pageLoader)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            isVerticalScrollBarEnabled = false
            adapter = pageLoader.attachAdapter(leaderboardAdapter)
        }
    }

    private fun observeRestTime() {
        hatViewModel?.restTimeUpdate?.collectIn(this) { time -> //剩余时间更新
            updateRestTimeText(time)
        }
    }

    /**
     * time is in milliseconds; null, zero or negative values hide the countdown.
     */
    fun updateRestTimeText(time: Long?) {
        val restTime = time
        if (restTime == null) {
            binding.timeView.visibility = View.GONE
            return
        }
        if (restTime <= 0) {
            binding.timeView.visibility = View.GONE
            return
        }
        binding.timeView.visibility = View.VISIBLE
        // 185000 ms gives 185 s, shown as 03 minutes 05 seconds; whole hours are dropped by the
        // modulo, so 3725 s shows 02 and 05.
        val timesInSeconds = restTime / 1000
        binding.timeView.text = buildSpannedString {
            val timeColor = ContextCompat.getColor(binding.timeView.context, R.color.accent1)
            append("抢帽倒计时")
            append(" ")
            inSpans(ForegroundColorSpan(timeColor)) { //分钟
                append(String.format("%02d", timesInSeconds % (60 * 60) / 60))
            }
            append("分")
            append(" ")
            inSpans(ForegroundColorSpan(timeColor)) {//秒
                append(String.format("%02d", timesInSeconds % 60))
            }
            append("秒")
        }
    }


    fun endHatFight(hatRepository: HatRepository) {
        // The loading dialog is removed in onCompletion, so it goes away on both success and
        // failure.
        LoadingDialogFragment.create().show2(parentFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            hatRepository.closeHatFight().flowOn(Dispatchers.IO).onCompletion {
                LoadingDialogFragment.dismiss(parentFragmentManager)
            }.catchNetworkWithCallback(
                callback = { msg ->
                    ToastUtils.showMessage(msg)
                }).collect {
                // The sheet closes once the close request emits a result; errors only show a
                // toast.
                dismiss()
            }
        }
    }

    /**
     * The cursor is not used: the whole board is fetched in one request.
     */
    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val uuid = liveRepository.hatRepository?.hatFightUuid
            // With no fight uuid there is nothing to request, so the page goes straight to its
            // error state with a fixed message.
            if (uuid.isNullOrEmpty()) {
                pageLoader.finishLoading()
                pageController.clearNoResult()
                pageLoader.loadError("暂无数据")
                return@launch
            }
            // flowOn moves both the request and the buildLeaderboard mapping onto the IO
            // dispatcher.
            DorteRiaApi.getHatFightScores(uuid).map { buildLeaderboard(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // Placed in onCompletion so loading ends on both the success and the error
                    // path.
                    pageLoader.finishLoading()
                }.catchNetworkWithCallback(
                    callback = { msg ->
                        pageController.clearNoResult()
                        pageLoader.loadError(msg)
                    }).collect { pageResult ->
                    pageController.clearNoResult()
                    pageLoader.loadSuccess(pageResult)
                }
        }
    }

    /**
     * Score entries whose userUuid has no matching user are dropped. The kept rows stay in
     * streamerScores order.
     */
    fun buildLeaderboard(response: StreamerScoresResult): PageResult<List<DorteRiaLeaderboardModel>> {
        // 按 uuid 索引 fight / user
        val hatFightsByUuid = response.hatFights.associateBy { it.uuid }
        val usersByUuid = response.users.associateBy { it.uuid }
        // Hat tiers of the fight this response is about; null if that fight is not in hatFights.
        val hats = hatFightsByUuid[response.hatFightUuid]?.hats
        val listData = response.streamerScores.mapIndexedNotNull { index, demo ->
            val user = usersByUuid[demo.userUuid] ?: return@mapIndexedNotNull null
            val score = demo.score
            // index is the position in streamerScores, not in the result, so if the first entry is
            // dropped no row gets a hint.
            val nextUpgradeHint = if (index == 0) {
                hats?.takeIf { it.isNotEmpty() }?.let { hatList ->
                    // 升级提示仅针对榜首玩家的下一条帽子
                    val nextHat = hatList.findLast { score >= it.minScore } ?: return@let null
                    val nextHatIndex = hatList.indexOf(nextHat) + 1
                    if (nextHatIndex <= hatList.size - 1) {
                        val nextHat = hatList[nextHatIndex]
                        "还差${nextHat.minScore - score}心动值升级到${nextHat.name}"
                    } else {
                        "加冕${nextHat.name}"
                    }
                }
            } else {
                null
            }
            DorteRiaLeaderboardModel(
                user = user,
                score = score,
                desc = nextUpgradeHint,
            )
        }
        // The list is wrapped in a single PageResult with a null cursor.
        return PageResult(listData, null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts the load controller into its lazy-fetch state whenever the view is destroyed.
        pageController.markLazyFetch()
    }

    override fun onResume() {
        super.onResume()
        // Runs any deferred load, which calls initPage(this) and so leads to onCursorReceived.
        pageController.runDeferredLoad()
    }

    /**
     * Built when the dialog is constructed; pageController's lambda and the adapter setup both use
     * this same instance.
     */
    private val pageLoader = LeaderboardPager()

    private val pageController = LazyLoadController({
        pageLoader.initPage(this)
    })

    class LeaderboardPager : FooterPageLoader<DorteRiaLeaderboardModel>() {
        // An absent adapter counts as empty, the same as one with zero items.
        override fun isItemEmpty(): Boolean = ((adapter as RecyclerView.Adapter<*>?)?.itemCount ?: 0) <= 0
    }

}
