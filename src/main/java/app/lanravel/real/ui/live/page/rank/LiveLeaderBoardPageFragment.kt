/*
 * Shows one page of a live room leaderboard, either contributors or streamers depending on the
 * arguments, with daily, weekly and endless tabs, a self-rank header row and a bottom bar with the
 * viewer's own score. The paging loader calls back into onCursorReceived, which requests a page
 * from LiveRoomApi for the current roomUuid and rankType and parses it on the IO dispatcher into
 * an expiry time and a PageResult. Collection on the main side feeds pageList, and on its first
 * page it also starts the header countdown and binds the self score. parseResponse writes selfRank
 * and selfScore as a side effect that collect later reads. Switching tabs resets the list and
 * reloads, and onPause and onResume hand deferred loads to stateController.
 */
package app.lanravel.real.ui.live.page.rank

import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RankingListBinding
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import leaderboard.LeaderboardStreamer
import app.paging.CursorListener
import paging.FooterPageLoader
import ranking3.RankHeaderAdapter
import ranking3.TypedUserAdapter
import ranking.UserRankHolder
import app.ranking.model.UserScoreModel
import app.support.FragmentUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.bitmap.flow.TimerFlows
import app.decor.UserProfile

class LiveLeaderBoardPageFragment : TrackedFragment(R.layout.fragment_live_leader_board_page),
    CursorListener {

    private lateinit var type: String

    private lateinit var roomUuid: String

    private val binding by viewBinding(RankingListBinding::bind)

    private class RankPageList : FooterPageLoader<UserScoreModel>() {
        // Elvis binds tighter than <=, so this reads (itemCount ?: 0) <= 0. A null adapter
        // therefore counts as empty, just like one with zero items.
        override fun isItemEmpty() = (adapter as RecyclerView.Adapter<*>?)?.itemCount ?: 0 <= 0
    }

    private val pageList = RankPageList()
    /**
     * The lambda's this is the fragment, so initial loads request the first page with the fragment
     * as the CursorListener.
     */
    private val stateController = LazyLoadController({ pageList.initPage(this) })

    /**
     * 用户信息 holder
     */
    private val userAdapter by lazy {
        UserRankHolder(UserCardListeners())
    }

    /**
     * 排行榜信息
     */
    private val selfRankView by lazy(LazyThreadSafetyMode.NONE) {
        RankHeaderAdapter()
    }

    /**
     * 排行榜列表
     */
    private val leaderboardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Reads type, so the first access must come after onViewCreated assigns it; setupRecycler
        // is that first access. NONE laziness assumes main-thread use only.
        TypedUserAdapter(type).apply {
            onItemClickListener = {
                showProfile(it)
            }
        }
    }

    /**
     * 自身排名
     */
    private var selfRank = 0
    /**
     * Overwritten by parseResponse on every page but only pushed to the bottom bar on the first
     * page.
     */
    private var selfScore = 0

    private var loadJob: Job? = null
    private var expireJob: Job? = null

    /**
     * One of "daily", "weekly" or "endless". It is passed to the API and drives the tab highlight,
     * the header visibility and the countdown.
     */
    private var rankType = "daily"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = requireArguments()
        // A missing type throws here, while a missing room id becomes an empty string.
        type = requireNotNull(bundle.getString(EXTRA_TYPE_BUNDLE))
        roomUuid = bundle.getString(EXTRA_ROOM_UUID_BUNDLE).orEmpty()
        userAdapter.bind(binding.bottomBarLayout, viewLifecycleOwner)
        // Must follow the assignment of type, because bindClickListeners hides the total tab for
        // streamer pages.
        bindClickListeners()
        setupRecycler()
        setupEmptyView()
        updateTabs()
    }

    override fun onPause() {
        super.onPause()
        // Paired with runDeferredLoad in onResume, so loads requested while paused are handed back
        // to stateController.
        stateController.markLazyFetch()
    }

    override fun onResume() {
        super.onResume()
        stateController.runDeferredLoad()
    }

    override fun onCursorReceived(cursor: String?) {
        // Cancelling the previous request keeps a slow response for an old tab or cursor from
        // landing in the freshly reset list.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val flow: Flow<LeaderboardStreamer> = when (type) {
                EXTRA_TYPE_CONTRIBUTE -> LiveRoomApi.getRoomLeaderboardContributorPage(
                    roomUuid,
                    rankType
                )

                EXTRA_TYPE_STREAMER -> LiveRoomApi.getRoomLeaderboardStreamerPage(roomUuid, rankType)
                else -> flow {
                    // Any other type makes no request; the flow fails as soon as it is collected.
                    throw IllegalStateException()
                }
            }
            val mapFlow = flow.map { response ->
                parseResponse(response)
            }
            // flowOn moves both the network call and parseResponse onto IO, while onCompletion,
            // the error callback and collect stay on the lifecycleScope dispatcher.
            mapFlow.flowOn(Dispatchers.IO)
                .onCompletion {
                    // Runs on success, on error and on cancellation, so the loader's loading flag
                    // is always released.
                    pageList.finishLoading()
                }
                .catchNetworkWithCallback { error ->
                    resetCountdown()
                    stateController.clearNoResult()
                    pageList.loadError(error)
                }
                .collect { parsedResult ->
                    if (pageList.isRest()) {
                        startCountdown(parsedResult.first)
                        userAdapter.bindSelfScore(selfScore, selfRank)
                    }
                    stateController.clearNoResult()
                    pageList.loadSuccess(parsedResult.second)
                }
        }
    }

    private fun bindClickListeners() {
        binding.dayView.setOnClickListener {
            switchRank("daily")
        }
        binding.weeklyView.setOnClickListener {
            switchRank("weekly")
        }
        binding.totalView.apply {
            // Streamer pages hide the total tab and drop its listener, so "endless" cannot be
            // selected there.
            if (this@LiveLeaderBoardPageFragment.type == EXTRA_TYPE_STREAMER) {
                visibility = View.GONE
                setOnClickListener(null)
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    switchRank("endless")
                }
            }
        }
    }

    private fun setupRecycler() {
        (binding.recyclerView).apply {
            (itemAnimator as? DefaultItemAnimator)?.apply {
                // Disabling change animations keeps rebinding rows from cross-fading.
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManagerFixed(requireContext())
            isVerticalScrollBarEnabled = false
            val footerView = pageList.attachAdapter(leaderboardAdapter)
            // selfRankView is inserted at position 0 of the adapter returned by attachAdapter,
            // placing the header ahead of the ranked rows.
            footerView.addAdapter(0, selfRankView)
            adapter = footerView
        }
    }

    private fun setupEmptyView() {
        (binding.emptyView).Builder()
            .setEmptyLayout(
                when (type) {
                    EXTRA_TYPE_STREAMER -> {
                        R.layout.layout_empty_live_leaderboard_popular
                    }

                    EXTRA_TYPE_CONTRIBUTE -> {
                        R.layout.layout_empty_live_leaderboard_contribute
                    }

                    else -> {
                        // Unknown types fall back to the contributor empty layout.
                        R.layout.layout_empty_live_leaderboard_contribute
                    }
                }
            )
            .setReconnectListener {
                // The empty view's retry refreshes pageList rather than calling onCursorReceived
                // directly.
                pageList.refreshPage()
            }
            .attachDelegate(pageList)
    }

    /**
     * Exactly one tab is activated for each of the three known values, and the self-rank header is
     * hidden only for "endless".
     */
    private fun updateTabs() {
        when (rankType) {
            "daily" -> {
                binding.dayView.isActivated = true
                binding.weeklyView.isActivated = false
                binding.totalView.isActivated = false
                selfRankView.isShow = true
            }

            "weekly" -> {
                binding.dayView.isActivated = false
                binding.weeklyView.isActivated = true
                binding.totalView.isActivated = false
                selfRankView.isShow = true
            }

            "endless" -> {
                binding.dayView.isActivated = false
                binding.weeklyView.isActivated = false
                binding.totalView.isActivated = true
                selfRankView.isShow = false
            }
        }
    }

    /**
     * Always cancels the old timer first. With "endless" or an expiry already in the past, no new
     * timer runs: the endless header is hidden, and for an expired period the header keeps its
     * last value.
     */
    private fun startCountdown(expireTime: Long) {
        expireJob?.cancel()
        expireJob = null
        if (rankType == "endless") {
            return
        }
        val countdownTime = expireTime - System.currentTimeMillis()
        if (countdownTime > 0L) {
            expireJob = viewLifecycleOwner.lifecycleScope.launch {
                // The remaining time is given in whole seconds. For example, 90_500 ms left
                // becomes countdownFlow(90), and each tick is multiplied by 1000 back into
                // milliseconds for updatePeriod.
                TimerFlows.countdownFlow(countdownTime / 1000L)
                    .flowOn(Dispatchers.IO)
                    .catch { }
                    .collect {
                        // Ticks can arrive after the view is destroyed, so header updates are
                        // skipped without a view lifecycle owner.
                        if (hasViewLifecycleOwner()) {
                            selfRankView.updatePeriod(it * 1000, rankType)
                        }
                    }
            }
        }
    }

    private fun resetCountdown() {
        expireJob?.cancel()
        expireJob = null
        // On a load error the header period shows zero instead of a stale countdown.
        selfRankView.updatePeriod(0L, rankType)
    }

    private fun switchRank(newType: String) {
        // Tapping the active tab does nothing, so it doesn't trigger a reload.
        if (rankType == newType) {
            return
        }
        rankType = newType
        updateTabs()
        // The list is reset before loading so the next result is treated as the first page and
        // refreshes the countdown and self score.
        pageList.reset()
        stateController.deferLoad()
        pageList.initPage(this)
    }

    /**
     * Row order follows page.list, uuids without a profile in users are dropped, and missing
     * scores become 0. For example, list [a,b,c], users [a,c] and scores {a:5} give (a,5) and
     * (c,0). If users repeats a uuid, the later profile wins.
     */
    private fun parseResponse(response: LeaderboardStreamer): Pair<Long, PageResult<List<UserScoreModel>>> {
        selfRank = response.selfRank
        selfScore = response.selfScore
        val profileMap = LinkedHashMap<String, UserProfile>()
        response.users.forEach {
            profileMap[it.uuid] = it
        }
        val modelList = response.page.list.mapNotNull { uuid ->
            val model = profileMap[uuid] ?: return@mapNotNull null
            val score = response.userScores[model.uuid] ?: 0L
            UserScoreModel(model, score)
        }
        val page = response.page
        // The expiry time is in epoch milliseconds, matching the System.currentTimeMillis
        // comparison in startCountdown.
        return response.leaderboardExpireTime to PageResult(
            modelList,
            page.cursor,
            page.hasMore
        )
    }

    private fun showProfile(profile: UserProfile) {
        // liveUuid is null when LiveService has no streaming repository.
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid
        val dialog = LiveUserCardDialog.newInstance(profile, liveUuid)
        FragmentUtils.showDialog(
            dialog,
            LiveUserCardDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun sendGift(profile: UserProfile) {
        // All dialogs on the parent manager are closed first, so the gift panel opens on its own.
        FragmentUtils.dismissAllDialogs(parentFragmentManager)
        FragmentUtils.showDialog(
            LiveGiftPanelFragment.newInstance(),
            LiveGiftPanelFragment::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * An inner class so the UserRankHolder callbacks can reach the fragment's showProfile and
     * sendGift.
     */
    private inner class UserCardListeners : UserRankHolder.Callback {
        override val showProfileClickListener = { profile: UserProfile ->
            showProfile(profile)
        }
        override val sendGiftClickListener = { profile: UserProfile ->
            sendGift(profile)
        }
    }

    companion object {

        /**
         * Values stored under EXTRA_TYPE_BUNDLE; they select the API call, the empty layout and
         * whether the total tab is shown.
         */
        private const val EXTRA_TYPE_STREAMER = "streamer"
        private const val EXTRA_TYPE_CONTRIBUTE = "contribute"

        private const val EXTRA_ROOM_UUID_BUNDLE = "bundle_room_uuid"
        private const val EXTRA_TYPE_BUNDLE = "bundle_type"

        /**
         * These factories set both argument keys; onViewCreated requires the type key to be
         * present.
         */
        fun newContributeInstance(roomUuid: String): LiveLeaderBoardPageFragment {
            return LiveLeaderBoardPageFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_ROOM_UUID_BUNDLE, roomUuid)
                    putString(EXTRA_TYPE_BUNDLE, EXTRA_TYPE_CONTRIBUTE)
                }
            }
        }

        fun newStreamerInstance(roomUuid: String): LiveLeaderBoardPageFragment {
            return LiveLeaderBoardPageFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_ROOM_UUID_BUNDLE, roomUuid)
                    putString(EXTRA_TYPE_BUNDLE, EXTRA_TYPE_STREAMER)
                }
            }
        }
    }
}
