/*
 * Shows a paged ranking of rooms by score for a daily or weekly period, either the current or the
 * previous session, with a bottom bar for the viewer's own room. The fragment passes itself to
 * pageLoader.initPage as the CursorListener, and onCursorReceived fetches each page with the
 * current period, lastSession, roomUuid and cursor. buildPage turns each response into list rows
 * and also stores selfRank, which the collector then binds to the bottom bar. Tab clicks change
 * period or lastSession before calling reloadData, because the next request reads those fields
 * when it starts.
 */
package app.lanravel.real.ui.leaderboard.room

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import app.events.RoomEvents
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import app.dialog2.TrackedFragment
import app.bitmap.codec.setWindowInsetsListener
import app.lanravel.real.R
import app.lanravel.binding.PeriodCalendarBinding
import app.lanravel.real.network.api.LeaderboardApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.web.WebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.ranking.model.RoomScoreModel
import leaderboard.LeaderboardRoom
import app.room.Room
import app.support.viewBinding
import app.util2.DimensionUtils
import app.util2.DimensionUtils as DimensionUtils2
import leaderboard2.LeaderboardTabFragment
import live.rank.RoomRankBinder
import lazyload.LazyLoadController
import lazyload.PageResult
import paging.FooterPageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

/**
 * 房间热度榜
 */
class LeaderboardRoomFragment : TrackedFragment(R.layout.fragment_leaderboard_room), CursorListener {
    private val binding: PeriodCalendarBinding by viewBinding(PeriodCalendarBinding::bind)

    /** 页面分页加载管理器：管理房间热度榜分页加载和空视图状态。 */
    private val pageLoader = FooterPageLoader<RoomScoreModel>()

    /** 页面懒加载辅助：控制加载时机。 */
    private lateinit var lazyDataHelper: LazyLoadController
    /**
     * False means the running day or week and true means the previous one; the value is sent with
     * every request and drives which session tab is selected.
     */
    private var lastSession: Boolean = false

    // 当前用户所在直播间 uuid
    private var roomUuid: String? = null

    // 当前用户房间榜单数据（由服务端提供）
    private var selfRank: RoomScoreModel? = null
    /**
     * Only "daily" and "weekly" are handled by selectPeriod and updateTabState; any other value
     * leaves the tabs and the date text unchanged.
     */
    private var period = "daily"

    /** 当前正在进行的分页请求。 */
    private var pageJob: Job? = null

    /** 列表适配器：展示房间热度榜排名，点击进入直播间。 */
    private val rankAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LeaderboardRoomAdapter().apply {
            // Rows open the live room for the liveUuid that the adapter passes back.
            callback = object : LeaderboardRoomAdapter.FollowClickListener {
                override fun onFollowClick(liveUuid: String) {
                    LiveActivity.open(requireContext(), liveUuid)
                }
            }
        }
    }

    /** 房间事件：观察直播间列表变化，更新榜单展示的房间信息。 */
    private val viewModel by activityViewModels<RoomEvents>()

    /** 底部栏绑定器，负责展示自己房间的榜单排名。 */
    private val statsHelper: RoomRankBinder by lazy(LazyThreadSafetyMode.NONE) {
        RoomRankBinder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate rather than with the view, so the same controller and its initPage
        // callback outlive view recreation; deferLoad and runDeferredLoad below drive it.
        lazyDataHelper = LazyLoadController({
            pageLoader.initPage(this)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the service has no live room, which hides the bottom bar and makes validUuid
        // false.
        roomUuid = LiveService.instance
            .streamingRepository?.liveComposite?.room?.uuid

        // Runs after roomUuid is set, because the insets listener and the bottom bar visibility
        // both read it.
        setupInsets()

        setupBottomBar()

        setupEmptyView()

        // Only "weekly" switches the period and only isLastPeriod == 1 selects the previous
        // session; a missing key gives -1 and keeps the defaults.
        LeaderboardTabFragment.getOnceBundle().bundle?.let {
            val p = it.getString("period")
            val isLastPeriod = it.getInt("isLastPeriod", -1)
            if (p == "weekly") period = "weekly"
            if (isLastPeriod == 1) lastSession = true
        }
        // selectPeriod also calls updateTabState(lastSession), so the tabs and date text match the
        // bundle values before the first page loads.
        selectPeriod(period)

        // Room changes from the shared activity events are passed to the adapter to refresh the
        // rooms it shows.
        viewModel.collectInFragment(this) {
            rankAdapter.updateRooms(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the load as deferred; onResume calls runDeferredLoad on the same controller.
        lazyDataHelper.deferLoad()
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    private fun setupEmptyView() = with(binding.emptyView) {
        // The reconnect action reruns the whole reload, which cancels any request still in flight
        // first.
        binding.emptyView.Builder()
            .setReconnectListener {
                reloadData()
            }.attachDelegate(pageLoader)

        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The RecyclerView gets the adapter returned by the pageLoader, not rankAdapter
            // itself.
            adapter = pageLoader.attachAdapter(rankAdapter)
        }
    }

    private fun setupBottomBar() {
        statsHelper.bind(binding.bottomBarLayout, viewLifecycleOwner)
        // Clears the bar until a response arrives; onCursorReceived binds selfRank later.
        statsHelper.bindRoom(null)
        binding.bottomBarLayout.root.run {
            visibility = if (roomUuid.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.appBarLayout.dailyView.setOnClickListener(::onDailyClick)
        binding.appBarLayout.weeklyView.setOnClickListener(::onWeeklyClick)
        binding.periodCurrentSessionView.setOnClickListener(::onCurrentSessionClick)
        binding.periodLastSessionView.setOnClickListener(::onLastSessionClick)
        binding.appBarLayout.ruleView.setOnClickListener(::onRuleClick)
    }

    private fun onDailyClick(v: View) {
        // Tapping the period that is already selected does nothing; otherwise state is updated
        // before the reload so the request uses the new period.
        if (period != "daily") {
            selectPeriod("daily")
            reloadData()
        }
    }

    private fun onWeeklyClick(v: View) {
        if (period != "weekly") {
            selectPeriod("weekly")
            reloadData()
        }
    }

    private fun onCurrentSessionClick(v: View) {
        // Same guard for the session tabs: only a real change reloads.
        if (lastSession) {
            updateTabState(false)
            reloadData()
        }
    }

    private fun onLastSessionClick(v: View) {
        if (!lastSession) {
            updateTabState(true)
            reloadData()
        }
    }

    private fun onRuleClick(v: View) {
        WebViewActivity.start(
            requireContext(),
            "https://h5.app.example/h5/pages/1lnr0gh",
            true
        )
    }

    private fun setupInsets() {
        binding.root.setWindowInsetsListener { v, insets ->
            val navSize = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // With an own room, the bottom bar takes the navigation bar inset as padding; without
            // one, the list takes it instead.
            if (validUuid) {
                binding.bottomBarLayout.root.updatePadding(bottom = navSize)
            }
            binding.coordinatorLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = DimensionUtils.getActionBarSize(requireContext()) +
                        insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                // Reserves 60dp for the bottom bar plus the navigation inset; for example 60dp at
                // density 3 is 180px, and with a 48px inset the margin is 228px.
                bottomMargin = if (validUuid) DimensionUtils2.dpToPxInt(60) + navSize else 0
            }
            if (!validUuid) {
                binding.recyclerView.updatePadding(bottom = navSize)
            }
        }
    }

    /**
     * Sets the session tab selection and fills the tab labels and dayView for the current period.
     */
    private fun updateTabState(isLastSession: Boolean) {
        lastSession = isLastSession
        binding.periodCurrentSessionView.isSelected = !isLastSession
        binding.periodLastSessionView.isSelected = isLastSession

        if ("daily" == period) {
            binding.periodCurrentSessionView.text = "今日榜单"
            binding.periodLastSessionView.text = "昨日榜单"
            if (isLastSession) {
                binding.dayView.text =
                    LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"))
            } else {
                // Hour 24 rolls over to midnight at the start of the next day, so this is the end
                // of today; milliseconds keep the current value.
                val endOfDay = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 24)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }.timeInMillis
                val now = Date().time
                // From 21:35:20 this is 8680 seconds, giving 2 hours and 24 minutes and the text
                // 剩余2小时24分; under one hour the hours part is left out.
                val timeLeft = (endOfDay - now) / 1000
                val hoursLeft = timeLeft / 3600
                val minutesLeft = (timeLeft % 3600) / 60
                binding.dayView.text = StringBuilder().run {
                    append("剩余")
                    if (hoursLeft > 0) {
                        append(hoursLeft.toString() + "小时")
                    }
                    append(minutesLeft.toString() + "分")
                    toString()
                }
            }
        } else if ("weekly" == period) {
            binding.periodCurrentSessionView.text = "本周榜单"
            binding.periodLastSessionView.text = "上周榜单"

            // Moving back seven days makes the Monday-to-Sunday range below fall in the previous
            // week.
            val today = if (isLastSession) {
                LocalDate.now().minusDays(7)
            } else {
                LocalDate.now()
            }
            // On a Wednesday this is two days earlier and the Sunday below is four days later; on
            // a Monday, the Monday is today.
            val lastMonday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .format(DateTimeFormatter.ofPattern("MM月dd日"))

            val nextSunday = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
                .format(DateTimeFormatter.ofPattern("MM月dd日"))

            binding.dayView.text = "$lastMonday~$nextSunday"
        }
    }

    private fun selectPeriod(period: String) {
        this.period = period
        // The chosen tab's view id becomes the target that the indicator is constrained to.
        val id = when (period) {
            "daily" -> {
                binding.appBarLayout.dailyView.isSelected = true
                binding.appBarLayout.weeklyView.isSelected =
                    false
                binding.appBarLayout.dailyView.id
            }

            "weekly" -> {
                binding.appBarLayout.dailyView.isSelected =
                    false
                binding.appBarLayout.weeklyView.isSelected = true
                binding.appBarLayout.weeklyView.id
            }

            else -> 0
        }
        // Must start before the constraints change so the indicator slide is animated over 200ms.
        TransitionManager.beginDelayedTransition(
            binding.appBarLayout.tabLayout,
            androidx.transition.AutoTransition().setDuration(200)
        )
        // Clones the tab layout's current constraints, pins the indicator's left and right edges
        // to the selected tab's edges, and applies them back.
        ConstraintSet().run {
            clone(binding.appBarLayout.tabLayout)
            connect(binding.appBarLayout.indicatorView.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
            connect(binding.appBarLayout.indicatorView.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
            applyTo(binding.appBarLayout.tabLayout)
        }
        updateTabState(lastSession)
    }

    /**
     * page.list holds room uuids in ranking order, while rooms and roomScores are keyed by uuid;
     * ids with no matching room are skipped and a missing score counts as 0.
     */
    private fun buildPage(resp: LeaderboardRoom): PageResult<List<RoomScoreModel>> {
        val rooms = resp.rooms
        val roomMap = LinkedHashMap<String, Room>(rooms.size)
        rooms.forEach { roomMap[it.uuid] = it }

        val roomScoreList = ArrayList<RoomScoreModel>(rooms.size)
        resp.page.list.forEach {
            val room = roomMap[it]
            if (room != null) {
                val score = resp.roomScores[room.uuid] ?: 0L
                roomScoreList.add(RoomScoreModel(room, score, room.currentLiveUuid))
            }
        }

        // The own room is found only if it is among this response's rooms; otherwise selfRank
        // becomes null.
        var self: RoomScoreModel? = null
        val currentUuid = roomUuid
        if (currentUuid != null) {
            val room = roomMap[currentUuid]
            if (room != null) {
                val score = resp.roomScores[currentUuid] ?: 0L
                self = RoomScoreModel(room, score).apply {
                    // A fromRoomRank of 0 is shown as rank 1.
                    rank = resp.fromRoomRank + 1
                }
            }
        }
        // This runs inside map, upstream of flowOn, so it is written on the IO dispatcher before
        // the collector reads it.
        selfRank = self
        return PageResult(
            roomScoreList,
            resp.page.cursor,
            resp.page.hasMore,
        )
    }

    /**
     * Cancels the old request before the reset so its response cannot reach the reset loader;
     * refreshPage(true) then starts a fresh load.
     */
    private fun reloadData() {
        lazyDataHelper.deferLoad()
        pageJob?.cancel()
        pageLoader.reset()
        pageLoader.refreshPage(true)
    }

    override fun onCursorReceived(cursor: String?) {
        RoomScoreModel(Room(), 0L)
        pageJob = viewLifecycleOwner.lifecycleScope.launch {
            // Captured so onCompletion can tell whether this job is still the current one.
            val job = coroutineContext[Job]
            LeaderboardApi.roomPage(period, lastSession, roomUuid, cursor)
                .map { buildPage(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // A job cancelled by reloadData has already been replaced in pageJob, so it
                    // does not finish the newer load.
                    if (pageJob === job) {
                        pageLoader.finishLoading()
                    }
                }
                .catchNetworkWithCallback {
                    // Errors handled by catchNetworkWithCallback are passed to the loader's error
                    // state.
                    pageLoader.loadError(it)
                }
                .collect {
                    // The bottom bar is rebound before loadSuccess, and only when
                    // pageLoader.isRest() returns true.
                    if (pageLoader.isRest()) {
                        statsHelper.bindRoom(selfRank)
                    }
                    pageLoader.loadSuccess(it)
                }
        }
    }

    /**
     * Uses the same null-or-empty rule that hides the bottom bar.
     */
    private val validUuid
        get() = !roomUuid.isNullOrEmpty()

    companion object {
        fun newInstance(): LeaderboardRoomFragment {
            return LeaderboardRoomFragment()
        }
    }
}
