/*
 * Shows a paged leaderboard for either the current or the previous period, plus a bottom bar
 * holding the signed-in user's own row. FooterPageLoader asks for pages through onCursorReceived.
 * Each page is fetched on IO, joined from users and records in buildPageResult, and then returned
 * through loadSuccess or loadError. isLastPeriod is shared state that every fetch reads, so
 * switchPeriod must set it before reloadData runs. For the current period, a countdown to midnight
 * keeps the header updated and switches to a fresh load when it reaches zero.
 */
package app.lanravel.real.ui.live.streaming.alvovan

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.text.inSpans
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.PeriodSessionBinding
import app.lanravel.real.network.api.LiveHonorApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.util2.dpToPxInt
import app.bitmap.codec.setWindowInsetsListener
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.leaderboard.AlvoVanLeaderboardModel
import livehonor.HonorLeaderboardResponse
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import paging.FooterPageLoader
import app.ranking.RankRowHolder
import app.session.UserSession
import app.live.seat.StreamerListAdapter
import app.support.FragmentUtils
import app.support.viewBinding
import app.bitmap.flow.TimerFlows
import app.decor.UserProfile
import androidx.core.view.WindowInsetsCompat

/**
 * Acts as the CursorListener that pageData calls with the cursor of the next page to fetch.
 */
class LiveAlvoVanLeaderboardFragment : TrackedFragment(R.layout.fragment_live_honor_guest_leaderboard), CursorListener {

    private val binding by viewBinding(PeriodSessionBinding::bind)

    private lateinit var lazyDataHelper: LazyLoadController

    private val pageData =
        FooterPageLoader<AlvoVanLeaderboardModel>()

    /**
     * False selects the current period and true the previous one, and onCursorReceived reads it
     * when each request starts.
     */
    private var isLastPeriod = false

    /**
     * One-based position of the signed-in user in the last built page, or 0 when the user was not
     * found there; buildPageResult writes it on IO before collect reads it.
     */
    private var myRank = 0
    private var myEntry: AlvoVanLeaderboardModel? = null

    /**
     * Kept so that each switch of period cancels the running countdown before a new one starts.
     */
    private var countdownJob: Job? = null

    private val highlightColor = 0xFF6AE4FF.toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The load hands this fragment to pageData as the cursor listener, which starts the first
        // page request.
        lazyDataHelper = LazyLoadController({
            pageData.initPage(this)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        setupClickListeners()
        setupRecyclerView()

        // Applies the initial period to the tabs, the header and the bottom bar.
        switchPeriod(isLastPeriod)
    }

    override fun onResume() {
        super.onResume()

        lazyDataHelper.runDeferredLoad()
    }

    override fun onPause() {
        super.onPause()

        lazyDataHelper.markLazyFetch()
    }

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // onCompletion ends the loading state after both success and failure, and
            // catchNetworkWithCallback routes failures to loadError.
            LiveHonorApi.leaderboardPage(isLastPeriod, cursor).map { data ->
                buildPageResult(data)
            }.flowOn(Dispatchers.IO).onCompletion {
                pageData.finishLoading()
            }.catchNetworkWithCallback { msg ->
                pageData.loadError(msg)
            }.collect { pageResult ->
                if (pageData.isRest()) {
                    rankAdapter.bind(myRank, myEntry)
                }

                pageData.loadSuccess(pageResult)
            }
        }
    }

    private fun setupRecyclerView() {
        // The reconnect action runs the same full reload that a tab switch uses.
        binding.emptyView.Builder()
            .setReconnectListener { reloadData() }
            .attachDelegate(pageData)

        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.run {
                // Rows that are rebound in place are redrawn without a change animation.
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManagerFixed(requireContext())

            // The list uses the adapter that pageData returns, which wraps pagingAdapter.
            adapter = pageData.attachAdapter(pagingAdapter)
        }
    }

    /**
     * Drives the bottom bar, and tapping a user opens that user's card with the current live uuid,
     * which is null when no streaming repository exists.
     */
    private val rankAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RankRowHolder(object : RankRowHolder.UserClickListener {
            override fun onUserSelected(user: UserProfile) {
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(
                        user,
                        LiveService.instance.streamingRepository?.liveUuid
                    ),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
        })
    }

    /**
     * Adapter for the paged rows, with the same user-card behaviour as the bottom bar.
     */
    private val pagingAdapter by lazy(LazyThreadSafetyMode.NONE) {
        StreamerListAdapter(object : RankRowHolder.UserClickListener {
            override fun onUserSelected(user: UserProfile) {
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(
                        user,
                        LiveService.instance.streamingRepository?.liveUuid
                    ),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
        })
    }

    private fun setupClickListeners() {
        // This runs before switchPeriod in onViewCreated, which binds rank data into this bar.
        rankAdapter.bind(binding.bottomBarLayout, viewLifecycleOwner)

        binding.tvNow.setOnClickListener(::onCurrentPeriodClick)
        binding.tvLast.setOnClickListener(::onLastPeriodClick)
        binding.tvRule.setOnClickListener(::onRuleClick)
    }

    private fun onCurrentPeriodClick(it: View) {
        // A tap on the tab that is already selected does nothing, so no reload happens.
        if (isLastPeriod) {
            switchPeriod(false)

            reloadData()
        }
    }

    private fun onLastPeriodClick(it: View) {
        if (!isLastPeriod) {
            switchPeriod(true)

            reloadData()
        }
    }

    private fun onRuleClick(it: View) {
        FragmentUtils.showDialog(
            LeaderboardTipsDialog.newInstance(),
            LeaderboardTipsDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun setupWindowInsets() {
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val inset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())

            // The list gets the navigation inset plus 90dp of bottom padding, so a 48px inset
            // gives 48px plus 90dp.
            binding.recyclerView.updatePadding(bottom = inset.bottom + 90.dpToPxInt())

            binding.bottomBarLayout.root.updatePadding(bottom = inset.bottom + 5.dpToPxInt())
        }
    }

    /**
     * This resets the pager and refreshes it from the first page, after handing control to the
     * lazy loader.
     */
    private fun reloadData() {
        lazyDataHelper.deferLoad()

        pageData.reset()
        pageData.refreshPage(true)
    }

    fun switchPeriod(isLastPeriod: Boolean) {
        // Clears the user's rank at once, so the previous period's rank is not shown while the new
        // period loads.
        rankAdapter.bind(0, null)

        this.isLastPeriod = isLastPeriod

        binding.tvNow.isSelected = !isLastPeriod
        binding.tvLast.isSelected = isLastPeriod

        if (isLastPeriod) {
            countdownJob?.cancel()
            // The previous period is labelled with yesterday's date as month and day, and no
            // countdown runs for it.
            binding.tvTime.text = LocalDate.now().minusDays(1).format(
                DateTimeFormatter.ofPattern("MM月dd日")
            )
        } else {
            countdownJob?.cancel()

            val calendar = Calendar.getInstance()
            // A lenient Calendar rolls hour 24 over to midnight of the next day, so at 22:30:00
            // the difference is 5400 seconds. Milliseconds are not cleared, and the division by
            // 1000 truncates them.
            calendar[Calendar.HOUR_OF_DAY] = 24
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0

            val diffTime = (calendar.timeInMillis - Date().time) / 1000

            countdownJob = viewLifecycleOwner.lifecycleScope.launch {
                // Any error in the countdown is swallowed, so the header simply stops updating.
                TimerFlows.countdownFlow(diffTime)
                    .flowOn(Dispatchers.IO)
                    .catch { }
                    .collect { value ->
                        if (value <= 0) {
                            // At zero the current period has just ended, so the list is reloaded.
                            // The countdown is restarted for the new period.
                            switchPeriod(false)
                            reloadData()
                        } else {
                            val builder = SpannableStringBuilder()
                            builder.append("榜单倒计时")
                            builder.append(" ")

                            builder.inSpans(ForegroundColorSpan(highlightColor)) {
                                // For value 3725 the hour part is 1 here, followed by 2 minutes
                                // and 5 seconds below.
                                append((value / 3600).toString())
                            }
                            builder.append("小时")
                            builder.append(" ")

                            builder.inSpans(ForegroundColorSpan(highlightColor)) {
                                append((value % 3600 / 60).toString())
                            }
                            builder.append("分")
                            builder.append(" ")

                            builder.inSpans(ForegroundColorSpan(highlightColor)) {
                                append((value % 60).toString())
                            }
                            builder.append("秒")

                            binding.tvTime.text = SpannedString(builder)
                        }
                    }
            }
        }
    }

    /**
     * Resets the user's rank, then joins the page's ids to records and users to build the models.
     */
    private fun buildPageResult(data: HonorLeaderboardResponse): PageResult<List<AlvoVanLeaderboardModel>> {
        myRank = 0
        myEntry = null

        val userMap = data.users.associateBy { it.uuid }

        val recordMap = data.records.associateBy { it.uuid }

        // Each page id is a record uuid. An entry whose record, streamer or user is missing is
        // dropped, so ranks count only the entries that remain.
        val list = data.page.list.mapNotNull { itemUUID ->
            val record = recordMap[itemUUID]
            if (record != null) {
                val streamer = userMap[record.streamerUuid]
                val user = userMap[record.userUuid]
                if (streamer != null && user != null) {
                    AlvoVanLeaderboardModel(streamer, user, record.score)
                } else {
                    null
                }
            } else {
                null
            }
        }

        val uuid = UserSession.getInstance().currentUser?.uuid
        // The first model whose user or streamer matches the signed-in uuid wins, and its rank is
        // the index plus one within this page only.
        for ((index, model) in list.withIndex()) {
            if (uuid == model.user.uuid || uuid == model.streamer.uuid) {
                myEntry = model
                myRank = index + 1
                break
            }
        }

        // The response's cursor and hasMore pass through unchanged, so the pager can request
        // further pages.
        return PageResult(list, data.page.cursor, data.page.hasMore)
    }
}
