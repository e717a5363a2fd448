/*
 * Shows live streams from followed accounts in a two-column grid, under a header with the user's
 * following and follower counts. The fragment registers itself as the pager's CursorListener, and
 * onCursorReceived fetches the page for the cursor it is given. Each response is turned into feed
 * items by toPageResult and passed to the pager as a success or an error. Pull-to-refresh and the
 * empty view's reconnect action both restart paging through pager.refreshPage. The header counts
 * show "-" until loadCurrentUser fetches the user again, which happens on every resume.
 */
package app.lanravel.real.ui.livehome.follow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.dialog2.RefreshDataFragment
import app.live.composite.LiveComposer
import live.model2.LiveComposite
import app.paging.CursorListener
import app.lanravel.binding.UserListPageBinding
import app.feed.HomeItem
import app.flow.catchNetwork
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.live.feed.LiveFeedAdapter
import paging.FooterPageLoader
import app.refresh.RefreshController
import response.LiveSeatResponse
import app.session.UserSession
import app.support.viewBinding
import app.decor.UserProfile
import app.util2.DimensionUtils

class LiveSubscribePageFragment :
    RefreshDataFragment(R.layout.fragment_live_subscribe_page),
    CursorListener {

    /**
     * Bound to the fragment's view, so it is only usable between view creation and destruction.
     */
    private val binding: UserListPageBinding by viewBinding(UserListPageBinding::bind)
    private val pager = FooterPageLoader<HomeItem.Live>()

    /**
     * Built on first access without synchronization, so it must be touched only from the main
     * thread; a tapped item opens LiveActivity with its composite.
     */
    private val adapter: LiveFeedAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveFeedAdapter(object : LiveFeedAdapter.OnLiveCompositeClick {
            override fun onLiveCompositeClicked(composite: LiveComposite) {
                LiveActivity.openWithComposite(requireContext(), composite)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the counts whenever the fragment comes back to the foreground,
        // for example after the follow lists are closed.
        loadCurrentUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupRecyclerView()
        setupEmptyView()
        // Called with no user so both counts read "-" until loadCurrentUser returns.
        showUserCounts()
    }

    private fun setupEmptyView() {
        binding.emptyView.Builder()
            .setErrorLayout(
                R.drawable.ic_empty_notify_active,
                App.context.getString(R.string.empty_live_following)
            )
            .setReconnectListener {
                pager.refreshPage()
            }
            .attachDelegate(pager)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            setPadding(
                DimensionUtils.dpToPxInt(12),
                paddingTop,
                DimensionUtils.dpToPxInt(12),
                DimensionUtils.dpToPxInt(20)
            )
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

            val layoutManager = GridLayoutManagerFixed(requireContext(), 2)
            this.layoutManager = layoutManager
            // The RecyclerView gets whatever pager.attachAdapter returns, not the feed adapter
            // itself.
            adapter = pager.attachAdapter(this@LiveSubscribePageFragment.adapter)
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController({
            // Passing this fragment as the listener is what routes page requests to
            // onCursorReceived.
            pager.initPage(this)
        })
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.refreshLayout).apply {
            refreshListener = {
                pager.refreshPage()
            }

        }
    }

    /**
     * Joins page ids with the lookup maps; for ids [a, b], if b cannot be composed it is dropped,
     * and if a has no score it gets 0.
     */
    private fun toPageResult(response: LiveSeatResponse): PageResult<List<HomeItem.Live>> {
        val liveMap = response.lives.associateBy { it.uuid }
        val userMap = response.users.associateBy { it.uuid }
        val roomMap = response.rooms.associateBy { it.uuid }
        val liveScores = response.liveScores

        val items = response.page.list.mapNotNull { uuid ->
            val score = liveScores[uuid] ?: 0L
            LiveComposer.buildLiveComposite(uuid, liveMap, userMap, roomMap)
                ?.let { HomeItem.Live(it, score) }
        }
        // The cursor and hasMore pass through unchanged, so a page can hold fewer items than ids
        // and still report more to load.
        return PageResult(
            items,
            response.page.cursor,
            response.page.hasMore,
        )
    }

    private fun openFollowingList(view: View) {
        LiveUserFollowPageFragment.show(
            requireContext(), 0
        )
    }

    private fun openFollowerList(view: View) {
        LiveUserFollowPageFragment.show(
            requireContext(), 1
        )
    }

    private fun setupClickListeners() {
        binding.userFollowingLayout.setOnClickListener {
            openFollowingList(it)
        }

        binding.userFollowerLayout.setOnClickListener {
            openFollowerList(it)
        }
    }

    /**
     * A null or negative count shows "-" while zero shows "0"; for example -1 gives "-".
     */
    fun showUserCounts(user: UserProfile? = null) {
        if (user == null) {
            binding.userFollowingCountView.text = "-"
            binding.userFollowerCountView.text = "-"
            return
        }
        if (user.liveFollowingCount != null && user.liveFollowingCount!! >= 0) {
            binding.userFollowingCountView.text = user.liveFollowingCount.toString()
        } else {
            binding.userFollowingCountView.text = "-"
        }

        if (user.liveFollowerCount != null && user.liveFollowerCount!! >= 0) {
            binding.userFollowerCountView.text = user.liveFollowerCount.toString()
        } else {
            binding.userFollowerCountView.text = "-"
        }

    }

    fun loadCurrentUser() {
        // With no signed-in user nothing is fetched and the counts keep their current text.
        val uuid = UserSession.getInstance().currentUser?.uuid ?: return
        // Using the view's lifecycle scope cancels the request when the view is destroyed, so
        // showUserCounts never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchRoleUser(uuid)
                .flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { userResponse ->
                    showUserCounts(userResponse.user)
                }
        }
    }

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchFollowingPage(cursor, "following")
                .map { toPageResult(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so the loading state
                    // and the refresh spinner are cleared on every path.
                    pager.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback { message ->
                    lazyDataHelper.clearNoResult()
                    pager.loadError(message)
                }
                .collect { page ->
                    lazyDataHelper.clearNoResult()
                    pager.loadSuccess(page)
                }
        }
    }
}
