/*
 * Shows a paged two-column grid of live rooms for one category, with a banner header and, on the
 * "recommend" category, a leaderboard header above the feed. A lazy first load or a
 * pull-to-refresh goes through LiveListAdapter, which has this fragment registered as its cursor
 * listener, and each page request arrives in onCursorReceived. That runs loadLives on the IO
 * dispatcher. For a null cursor it first refetches both header sections, then fetches a page of
 * seats, builds items and attaches game rounds. The header results are kept in fields written by
 * the IO flow and read on the main collector and by the empty-state check, and _category must be
 * set in onViewCreated before any load starts.
 */
package livelist

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.network.api.OperationApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.web.WebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.banner.Banner
import app.live.composite.LiveComposer
import app.config.ServiceConfigStore
import app.util2.dpToPxInt
import app.feed.HomeItem
import app.feed.SidebarItem
import app.flow.catchNetworkWithCallback
import app.dialog2.RefreshDataFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import lazyload.LazyLoadController
import lazyload.PageResult
import app.live.feed.BannerAdapter
import app.live.feed.LeaderboardContainerAdapter
import app.live.feed.LiveFeedAdapter
import live.model2.LiveComposite
import app.paging.CursorListener
import paging.FooterPageLoader
import app.refresh.RefreshController
import response.LiveSeatResponse
import app.session.DeepLinkRouter
import app.support.viewBinding

class LiveListFragment : RefreshDataFragment(R.layout.fragment_refresh_recycler_view), CursorListener {

    private val binding by viewBinding(EmptyRecyclerBinding::bind)

    /**
     * Read by every request, so it has to be assigned before the first load; a missing argument
     * becomes an empty string.
     */
    private lateinit var _category: String
    /**
     * Banner data from the latest first-page load; null when that request failed or returned an
     * empty list.
     */
    private var liveList: HomeItem.Banner? = null
    /**
     * Only ever set on the "recommend" category, so on other categories it stays null; isItemEmpty
     * also reads it.
     */
    private var recommendSections: HomeItem.OpLeaderboard? = null
    private val liveListAdapter = LiveListAdapter()
    /**
     * The lazy has no synchronization, so its first access has to stay on the main thread, as in
     * setupRecyclerView and the collector.
     */
    private val bannerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BannerAdapter(object : BannerAdapter.OnBannerClickListener {
            override fun onBannerClick(banner: Banner) {
                // Banners whose action URL is null or empty ignore the click.
                banner.action?.url?.takeIf { it.isNotEmpty() }?.let { url ->
                    DeepLinkRouter.handleDeepLink(requireContext(), Uri.parse(url))
                }
            }
        })
    }
    private val webAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LeaderboardContainerAdapter(object : LeaderboardContainerAdapter.OnWebUrlClickListener {
            override fun onWebUrlClick(webUrl: String) = WebViewActivity.start(requireContext(), webUrl, true)
        })
    }
    private val liveCardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveFeedAdapter(object : LiveFeedAdapter.OnLiveCompositeClick {
            override fun onLiveCompositeClicked(composite: LiveComposite) {
                LiveActivity.openWithComposite(requireContext(), composite)
            }
        })
    }

    companion object {
        /**
         * The source saved here under "bundle_source" is read back as the category in
         * onViewCreated.
         */
        fun newInstance(source: String) = LiveListFragment().apply {
            arguments = Bundle().apply { putString("bundle_source", source) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _category = requireArguments().getString("bundle_source").orEmpty()
        setupRecyclerView()
    }

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController(
            firstLoadAction = {
                liveListAdapter.initPage(this)
            }
        )
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.root).apply {
            // A pull-to-refresh restarts paging through the adapter instead of calling loadLives
            // directly.
            refreshListener = { liveListAdapter.refreshPage() }
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // The view lifecycle scope cancels an in-flight page load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            loadLives(cursor)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    liveListAdapter.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback { msg ->
                    lazyDataHelper.clearNoResult()
                    liveListAdapter.loadError(msg)
                }
                .collect { result ->
                    if (liveListAdapter.isRest()) {
                        webAdapter.setData(recommendSections)
                        bannerAdapter.setData(liveList)
                    }
                    lazyDataHelper.clearNoResult()
                    liveListAdapter.loadSuccess(result)
                }
        }
    }

    /**
     * A null cursor marks a first page or a refresh.
     */
    private fun loadLives(cursor: String?): Flow<PageResult<List<HomeItem.Live>>> = flow {
        // The first page also reloads the header sections; leaderboards only on the recommend tab.
        if (cursor == null) {
            liveList = fetchLiveList()
            // fetchLiveList catches every Exception, including CancellationException, so this
            // check is what stops a cancelled load before further requests.
            currentCoroutineContext().ensureActive()
            if (_category == "recommend") {
                recommendSections = fetchRecommendSections()
                currentCoroutineContext().ensureActive()
            }
        }

        // single() throws unless the flow emits exactly one value, and that failure reaches
        // catchNetworkWithCallback.
        val response = LiveApi.liveSeat(cursor, _category).single()
        val pageResult = buildPageResult(response)

        // Only lives with a current game round take part, so a page without any makes no round
        // request.
        val uuids = pageResult.data.mapNotNull { it.liveComposite.live.currentGameRoundUuid }
        if (uuids.isNotEmpty()) {
            // One batch request covers every round on the page; a failure here is not caught
            // locally and fails the whole page.
            val rounds = LiveGameApi.getGameRoundsBatch(uuids.toTypedArray())
.single()
            val roundIndex = LiveComposer.GameRoundIndex(rounds)
            pageResult.data.forEach { item -> roundIndex.attachToLiveComposite(item.liveComposite) }
        }

        emit(pageResult)
    }

    /**
     * Any failure or an empty list gives null, which leaves the banner section without data.
     */
    private suspend fun fetchLiveList(): HomeItem.Banner? = try {
        LiveApi.liveListByCategory(_category).single().ifEmpty { null }?.let { HomeItem.Banner(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * The three leaderboard requests run concurrently, and supervisorScope with loadOrNull turns a
     * single failure into null instead of cancelling the others.
     */
    private suspend fun fetchRecommendSections(): HomeItem.OpLeaderboard? = supervisorScope {
        val streamersDeferred = async { loadOrNull { OperationApi.fetchAnnuallyLeaderboardStreamer() } }
        val usersDeferred = async { loadOrNull { OperationApi.fetchAnnuallyLeaderboardUser() } }
        val roomsDeferred = async { loadOrNull { OperationApi.fetchAnnuallyLeaderboardRoom() } }
        // The order is always streamers, users, rooms, whatever order the requests finish in. For
        // example, if only users came back empty, the list is [Streamers, Rooms].
        val items = buildList {
            streamersDeferred.await()?.takeIf { it.isNotEmpty() }?.let { add(SidebarItem.Streamers(it)) }
            usersDeferred.await()?.takeIf { it.isNotEmpty() }?.let { add(SidebarItem.Users(it)) }
            roomsDeferred.await()?.takeIf { it.isNotEmpty() }?.let { add(SidebarItem.Rooms(it)) }
        }
        // Null when all three are missing or empty.
        items.takeIf { it.isNotEmpty() }?.let { HomeItem.OpLeaderboard(it) }
    }

    private suspend fun <T> loadOrNull(load: suspend () -> Flow<T>): T? {
        return runCatching { load().single() }
            .onFailure { it.printStackTrace() }
            .getOrNull()
    }

    private fun buildPageResult(response: LiveSeatResponse): PageResult<List<HomeItem.Live>> {
        val livesMap = response.lives.associateBy { it.uuid }
        val usersMap = response.users.associateBy { it.uuid }
        val roomsMap = response.rooms.associateBy { it.uuid }
        val scoresMap = response.liveScores

        // Keeps the server's page order. A live without a score gets 0, and uuids for which
        // buildLiveComposite returns null are dropped, so three uuids with one unbuildable give
        // two items.
        val items = response.page.list.mapNotNull { liveUuid ->
            val score = scoresMap[liveUuid] ?: 0L
            val composite = LiveComposer.buildLiveComposite(liveUuid, livesMap, usersMap, roomsMap)
            composite?.let { HomeItem.Live(it, score) }
        }

        // The cursor and hasMore pass through unchanged for the next page request.
        return PageResult(items, response.page.cursor, response.page.hasMore)
    }

    private fun setupRecyclerView() {
        binding.emptyView.Builder()
            .setErrorLayout(R.drawable.ic_empty_live_recommend, ServiceConfigStore.instance.getConstant().emptyLivesMessage)
            .setReconnectListener { liveListAdapter.refreshPage() }
            .attachDelegate(liveListAdapter)

        // Both headers are inserted at position 0 and the banner goes in last, so the order is
        // banner, leaderboard, then what attachAdapter returned.
        val concatAdapter: ConcatAdapter = liveListAdapter.attachAdapter(liveCardAdapter)
        concatAdapter.addAdapter(0, webAdapter)
        concatAdapter.addAdapter(0, bannerAdapter)
        binding.recyclerView.apply {
            // The top padding stays as it was, while the sides and bottom are set in dp.
            setPadding(12.dpToPxInt(), paddingTop, 12.dpToPxInt(), 20.dpToPxInt())

            (itemAnimator as? SimpleItemAnimator)?.run { supportsChangeAnimations = false }
            layoutManager = GridLayoutManagerFixed(requireContext(), 2).apply {
                // The span lookup gets the concat adapter so it can size the header rows and the
                // feed rows within the two columns.
                spanSizeLookup = LiveFeedAdapter.FeedSpanSizeLookup(concatAdapter, 2)
            }
            adapter = concatAdapter
        }
    }

    /**
     * This is an inner class so that it can read recommendSections from the fragment.
     */
    inner class LiveListAdapter : FooterPageLoader<HomeItem.Live>() {
        override fun isItemEmpty(): Boolean {
            // Leaderboard data alone counts as content, even with no live items; banner data is
            // not considered.
            return recommendSections == null && (adapter == null || (adapter as RecyclerView.Adapter<*>).itemCount <= 0)
        }
    }
}
