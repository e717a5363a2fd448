/*
 * Shows a leaderboard of users for a daily or weekly period, either the current session or the
 * previous one, with the top three on podium cards, the rest in a paged list, and the signed-in
 * user's rank in a bottom bar. The paging adapter calls back into onCursorReceived for each page.
 * That method streams the page from LeaderboardApi, turns it into models through buildPage, and
 * splits off the podium when the list starts fresh. Tab and session clicks update the shared
 * period and isLastSession fields before reloadData restarts paging. A lazy-load controller defers
 * page loading across pause and resume.
 */
package app.lanravel.real.ui.leaderboard.user

import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.PeriodListBinding
import app.lanravel.real.network.api.LeaderboardApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.web.WebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.util2.dpToPxInt
import app.events.UserEvents
import app.flow.catchNetworkWithCallback
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.bitmap.codec.setWindowInsetsListener
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import leaderboard.LeaderboardAdapter
import app.paging.CursorListener
import paging.FooterPageLoader
import app.decor.UserProfile
import leaderboard.LeaderboardStreamer
import app.ranking.model.UserScoreModel
import app.session.UserSession
import app.support.FragmentUtils
import app.support.getActionBarSize
import app.support.viewBinding
import leaderboard2.LeaderboardTabFragment
import usercard.RankCardHolder
import usercard.UserCardHolder

class LeaderboardUserFragment : TrackedFragment(R.layout.fragment_leaderboard_user),
    CursorListener {
    /**
     * Fragment state that every request reads: period is either "daily" or "weekly", and
     * isLastSession picks the previous session over the current one.
     */
    private val binding by viewBinding(PeriodListBinding::bind)
    private val adapter = FooterPageLoader<UserScoreModel>()
    private lateinit var lazyDataHelper: LazyLoadController
    private var isLastSession = false
    private var currentUserItem: UserScoreModel? = null
    private var period = "daily"
    /** The page request in flight; cancelled when the period or session changes. */
    private var pageJob: Job? = null
    /**
     * The holders are built on first use, after construction, so the listener declared below is
     * already set when they capture it. NONE skips the lock on the lazy holder.
     */
    private val top1Presenter by lazy(LazyThreadSafetyMode.NONE) { UserCardHolder(listener) }
    private val top2Presenter by lazy(LazyThreadSafetyMode.NONE) { UserCardHolder(listener) }
    private val top3Presenter by lazy(LazyThreadSafetyMode.NONE) { UserCardHolder(listener) }
    private val bottomPresenter by lazy(LazyThreadSafetyMode.NONE) { RankCardHolder() }
    private val loaderAdapter by lazy(LazyThreadSafetyMode.NONE) { LeaderboardAdapter(listener) }
    private val viewModel: UserEvents by activityViewModels()

    /**
     * Shared by the podium holders and the list adapter. A live click opens the live room, and a
     * user click shows that user's card dialog.
     */
    private val listener = object : UserCardHolder.UserCardCallback {
        override fun onLiveClick(liveUuid: String) {
            LiveActivity.open(requireContext(), liveUuid)
        }

        override fun onUserClick(user: UserProfile) {
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment to initPage makes it the CursorListener, so page requests arrive at
        // onCursorReceived.
        lazyDataHelper = LazyLoadController({ adapter.initPage(this) })
    }

    override fun onPause() {
        super.onPause()
        // Paired with runDeferredLoad in onResume, so the controller sees each pause before the
        // next resume.
        lazyDataHelper.markLazyFetch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        bindClickListeners()
        // Runs before selectPeriod and before any data arrives, so the podium and bottom bar have
        // their views when the first page binds them.
        bindTopLayouts()
        setupRecycler()

        // Only the value "weekly" and an isLastPeriod of exactly 1 override the defaults. A
        // missing bundle or any other value keeps the daily, current-session view.
        val bundle = LeaderboardTabFragment.getOnceBundle().bundle
        bundle?.let {
            val period = it.getString("period")
            val isLastPeriod = it.getInt("isLastPeriod", -1)
            if (period == "weekly") {
                this.period = period
            }
            if (isLastPeriod == 1) {
                this.isLastSession = true
            }
        }

        // Called even when nothing changed, so the tab indicator and the session labels match the
        // starting state.
        selectPeriod(this.period)

        // Each emitted user map goes to the list rows and all three podium holders, so their user
        // state stays in step.
        viewModel.collectInFragment(this) { userMap ->
            loaderAdapter.updateUsers(userMap)
            top1Presenter.refreshFollowState(userMap)
            top2Presenter.refreshFollowState(userMap)
            top3Presenter.refreshFollowState(userMap)
        }
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    override fun onCursorReceived(cursor: String?) {
        // With no signed-in user, no request is made.
        if (UserSession.getInstance().currentUser == null) return
        pageJob = viewLifecycleOwner.lifecycleScope.launch {
            // This coroutine's own Job. The completion check below compares it with pageJob, so a
            // request that reloadData cancelled does not finish the loading state of the newer
            // request that replaced it.
            val job = coroutineContext[Job]
            val flow = LeaderboardApi.streamerPage(
                period, isLastSession, cursor
            ).map { buildPage(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion { if (pageJob === job) adapter.finishLoading() }
                .catchNetworkWithCallback {
                    adapter.loadError(it)
                }
            flow.collect {
                if (adapter.isRest()) {
                    // The first three entries of a fresh list go to the podium views
                    val list = it.data.toMutableList()
                    top1Presenter.bind(list.removeFirstOrNull())
                    top2Presenter.bind(list.removeFirstOrNull())
                    top3Presenter.bind(list.removeFirstOrNull())
                    // buildPage runs inside map before this collect, so currentUserItem already
                    // holds this response's own entry here.
                    bottomPresenter.bindRank(currentUserItem)
                    // The podium entries are taken out of the list first. For example, with five
                    // entries, two go to the list, and with two entries the third podium slot
                    // binds null.
                    adapter.loadSuccess(PageResult(list, it.cursor, it.hasMore))
                } else {
                    adapter.loadSuccess(it)
                }
            }
        }
    }

    /**
     * Stores the session, marks one of the two session buttons as selected, and writes the labels
     * and time text for the current period.
     */
    private fun showSession(isLastSession: Boolean) {
        this.isLastSession = isLastSession
        binding.currentSessionView.isSelected = !isLastSession
        binding.lastSessionView.isSelected = isLastSession
        when (period) {
            "daily" -> {
                binding.currentSessionView.text = "今日榜单"
                binding.lastSessionView.text = "昨日榜单"
                if (isLastSession) {
                    binding.sessionTimeView.text =
                        LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"))
                } else {
                    // HOUR_OF_DAY 24 rolls over to midnight at the start of the next day.
                    // Milliseconds are not cleared, so the difference can be off by less than a
                    // second.
                    val nextDay = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 24)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }
                    // For example, at 21:30:00 the difference is 9000 s, which gives hours 2 and
                    // minutes 30. Under an hour, the hours part is left out.
                    val diff = (nextDay.timeInMillis - Date().time) / 1000
                    val hours = diff / (60 * 60)
                    val minutes = diff % 3600 / 60
                    binding.sessionTimeView.text = StringBuilder().run {
                        append("剩余")
                        if (hours > 0) {
                            append("${hours}小时")
                        }
                        append("${minutes}分").toString()
                    }
                }
            }

            "weekly" -> {
                binding.currentSessionView.text = "本周榜单"
                binding.lastSessionView.text = "上周榜单"
                // For the previous week, the date is shifted back 7 days first. Monday and Sunday
                // are then found around that date.
                val date = if (isLastSession) {
                    LocalDate.now().minusDays(7)
                } else {
                    LocalDate.now()
                }
                // previousOrSame and nextOrSame keep the date itself when it is already a Monday
                // or Sunday. On a Wednesday, the range runs from two days back to four days ahead.
                val mondayOfThisWeek = date
                    .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .format(DateTimeFormatter.ofPattern("MM月dd日"))
                val sundayOfThisWeek = date
                    .with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
                    .format(DateTimeFormatter.ofPattern("MM月dd日"))
                binding.sessionTimeView.text = "${mondayOfThisWeek}~${sundayOfThisWeek}"
            }
        }
    }

    private fun selectPeriod(period: String) {
        this.period = period

        val resId: Int

        if (period == "daily") {
            binding.headerLayout.dailyTab.isSelected = true
            binding.headerLayout.weeklyTab.isSelected = false
            resId = binding.headerLayout.dailyTab.id
        } else if (period == "weekly") {
            binding.headerLayout.dailyTab.isSelected = false
            binding.headerLayout.weeklyTab.isSelected = true
            resId = binding.headerLayout.weeklyTab.id
        } else {
            resId = 0
        }

        // The 200 ms transition animates the indicator as it moves from one tab to the other.
        val transition = AutoTransition().apply {
            setDuration(200L)
        }
        TransitionManager.beginDelayedTransition(binding.headerLayout.tabLayout, transition)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.headerLayout.tabLayout)
        // Pinning both edges of the indicator to the selected tab's edges lines it up under that
        // tab.
        constraintSet.connect(binding.headerLayout.tabIndicator.id, ConstraintSet.LEFT, resId, ConstraintSet.LEFT, 0)
        constraintSet.connect(binding.headerLayout.tabIndicator.id, ConstraintSet.RIGHT, resId, ConstraintSet.RIGHT, 0)
        constraintSet.applyTo(binding.headerLayout.tabLayout)

        // Redraws the session labels for the new period and keeps the current session choice.
        showSession(isLastSession)
    }

    private fun bindTopLayouts() {
        top1Presenter.bind(binding.headerLayout.top1Layout, viewLifecycleOwner)
        top2Presenter.bind(binding.headerLayout.top2Layout, viewLifecycleOwner)
        top3Presenter.bind(binding.headerLayout.top3Layout, viewLifecycleOwner)
        bottomPresenter.bind(binding.bottomBarLayout, viewLifecycleOwner)
        // Clears the podium and bottom bar so they show nothing until the first page arrives.
        top1Presenter.bind(null)
        top2Presenter.bind(null)
        top3Presenter.bind(null)
        bottomPresenter.bindRank(null)
    }

    private fun setupRecycler() {
        // The empty view's reconnect action restarts loading the same way a tab change does.
        binding.emptyView.Builder().setReconnectListener {
            reloadData()
        }.attachDelegate(adapter)

        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The paging adapter wraps the leaderboard adapter, which draws the rows.
            adapter = this@LeaderboardUserFragment.adapter.attachAdapter(loaderAdapter)
        }
    }

    private fun bindClickListeners() {
        binding.headerLayout.dailyTab.setOnClickListener {
            // Clicking the tab that is already selected does nothing, so no reload happens.
            if (period != "daily") {
                selectPeriod("daily")
                reloadData()
            }
        }
        binding.headerLayout.weeklyTab.setOnClickListener {
            if (period != "weekly") {
                selectPeriod("weekly")
                reloadData()
            }
        }
        // Each session button reloads only when it switches the session. showSession updates
        // isLastSession before reloadData sends the next request.
        binding.currentSessionView.setOnClickListener {
            if (isLastSession) {
                showSession(false)
                reloadData()
            }
        }
        binding.lastSessionView.setOnClickListener {
            if (!isLastSession) {
                showSession(true)
                reloadData()
            }
        }
        binding.headerLayout.ruleView.setOnClickListener {
            WebViewActivity.start(
                requireContext(),
                "https://h5.leaderboard.example/h5/pages/1lnr0gh",
                true
            )
        }
    }

    private fun setupWindowInsets() {
        // Runs each time insets are dispatched, so padding and margins follow changes to the
        // system bars.
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.bottomBarLayout.root.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, bottom)
            }
            binding.coordinatorLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin is the action bar height plus the status bar inset. The bottom
                // margin is 60 dp plus the navigation bar inset, which is also the bottom padding
                // of the bottom bar.
                topMargin = requireContext().getActionBarSize() + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
                bottomMargin = 60.dpToPxInt() + bottom
            }
        }
    }

    /**
     * The in-flight job is cancelled before the adapter resets, so a late response cannot land in
     * the new list. The podium is cleared first so the old winners are not shown during the
     * reload.
     */
    private fun reloadData() {
        top1Presenter.bind(null)
        top2Presenter.bind(null)
        top3Presenter.bind(null)
        lazyDataHelper.deferLoad()
        pageJob?.cancel()
        adapter.reset()
        adapter.refreshPage(true)
    }

    /**
     * Builds one page in the order of response.page.list. Uuids with no matching user are dropped,
     * a missing score becomes 0, and a missing live uuid stays null. For example, page list [a, b,
     * c] with users a and c gives two entries.
     */
    fun buildPage(response: LeaderboardStreamer): PageResult<List<UserScoreModel>> {
        val userMap = response.users.associateBy { it.uuid }

        val list = response.page.list.map { uuid ->
            userMap[uuid]?.let {
                val score = response.userScores[it.uuid] ?: 0L
                val liveUuid = response.userLiveUuids[it.uuid]
                UserScoreModel(it, score, liveUuid)
            }
        }.filterNotNull()

        // The signed-in user's entry is set only when that user appears in this response's users.
        // Otherwise currentUserItem becomes null and the bottom bar binds null on a fresh list.
        val currentUser = UserSession.getInstance().currentUser?.let { user ->
            user.uuid
        }
        // The signed-in user's own entry, shown in the bottom bar with its rank
        val actualUser: UserScoreModel? = currentUser?.let {
            userMap[it]?.let { user ->
                val score = response.userScores[user.uuid] ?: 0L
                UserScoreModel(user, score).apply {
                    this.rank = response.selfRank
                }
            }
        }
        currentUserItem = actualUser
        return PageResult(
            list,
            response.page.cursor,
            response.page.hasMore,
        )
    }

    companion object {
        /**
         * Creates the fragment with no arguments. Its starting period and session come from
         * LeaderboardTabFragment's once-bundle in onViewCreated.
         */
        fun newInstance(): LeaderboardUserFragment {
            return LeaderboardUserFragment()
        }
    }
}
