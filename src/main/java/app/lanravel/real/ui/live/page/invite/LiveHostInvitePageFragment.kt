/*
 * Shows a paged list of room users that a live host can invite to a seat, and sends the invite
 * when a row's invite action fires. onViewCreated reads the live uuid and the session facade, then
 * connects the seat adapter to the footer page loader. The lazy-load controller hands this
 * fragment to the loader as its CursorListener, so page requests arrive in onCursorReceived. Each
 * fetched page is mapped, users already on a seat are removed, and the result goes back to the
 * loader. Pausing marks a lazy fetch, and resuming runs any load that was put off.
 */
package app.lanravel.real.ui.live.page.invite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.paging.CursorListener
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import live.model2.SeatInviteItem
import paging.FooterPageLoader
import app.decor.UserProfile
import room.RoomUserListResponse
import live.seat.model.Seat
import live.seat.SeatListAdapter
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils

/**
 * 直播间的【邀请页面】
 */
class LiveHostInvitePageFragment : TrackedFragment(R.layout.fragment_live_host_invite_page), CursorListener {
    companion object {
        /**
         * The uuid is stored under "bundle_uuid", the key onViewCreated reads back, so a fragment
         * built without these arguments fails there.
         */
        fun newInstance(liveUuid: String) = LiveHostInvitePageFragment().apply {
            arguments = Bundle().apply {
                putString("bundle_uuid", liveUuid)
            }
        }
    }

    private val binding by viewBinding(EmptyRecyclerBinding::bind)
    /**
     * Set only in onViewCreated, so the listeners and fetches that read it must not run before the
     * view exists.
     */
    private lateinit var liveUuid: String
    /**
     * Captured once in onViewCreated and may be null, in which case map() treats no user as
     * seated.
     */
    private var streamingRepository: LiveSessionFacade? = null

    /**
     * Keeps the fragment so the adapter callbacks can open the user card dialog or send an invite
     * through it.
     */
    private class UserListenerSet(fragment: LiveHostInvitePageFragment) : SeatListAdapter.Callback {
        override val itemClickListener: (UserProfile) -> Unit = { user ->
            val liveUuid = fragment.liveUuid
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, liveUuid),
                LiveUserCardDialog::class.java,
                fragment.parentFragmentManager,
                false
            )
        }
        override val seatInviteListener = { user: SeatInviteItem ->
            fragment.inviteSeat(user)
        }
        override val seatOffClickListener = { _: SeatInviteItem ->
        }
        override val kickOutClickListener = { _: SeatInviteItem ->
        }
    }

    /**
     * Built on first use in setupRecyclerView, so the callback set captures this fragment once.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SeatListAdapter(UserListenerSet(this))
    }
    private val pageLoader = FooterPageLoader<SeatInviteItem>()
    /**
     * The lambda runs when the controller decides to load and registers this fragment with the
     * loader.
     */
    private val pagingState = LazyLoadController({
        pageLoader.initPage(this)
    })

    /**
     * 设置空布局
     */
    private fun setupEmptyView() {
        binding.emptyView.apply {
            // A reconnect from the empty view retries through pageLoader.refreshPage.
            Builder().setReconnectListener {
                pageLoader.refreshPage()
            }.attachDelegate(pageLoader)
        }
    }

    private fun setupRecyclerView() {
        adapter.setActionFlags(true, false)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The recycler gets whatever attachAdapter returns, so the loader sits between the
            // list and the seat adapter.
            this.adapter = pageLoader.attachAdapter(this@LiveHostInvitePageFragment.adapter)
        }
    }

    /**
     * 接口结果预处理
     */
    private fun RoomUserListResponse.map(): PageResult<List<SeatInviteItem>> {
        // 已上麦位用户列表
        val seatUserList = streamingRepository?.currentSeats.let { seatList ->
            if (seatList.isNullOrEmpty()) {
                // With no facade or no seats, every listed user is kept.
                emptyList()
            } else {
                // Only user seats are counted; other Seat kinds are ignored.
                seatList.filterIsInstance<Seat.UserSeat>().map { u -> u.userUuid }
            }
        }
        // If a uuid appears twice in users, associateBy keeps the last profile.
        val userMap = users.associateBy {
            it.uuid
        }
        // page.list holds uuids, and any uuid without a profile is dropped. For example, list [a,
        // b, c] with profiles for a and b, and b seated, yields only a.
        val list = page.list.mapNotNull {
            userMap[it]?.let { profile ->
                if (seatUserList.contains(profile.uuid)) {
                    // Returning null from the mapNotNull lambda removes a seated user.
                    return@mapNotNull null
                }
                SeatInviteItem(profile)
                    .apply {
                        setRoleInfo(this@map.roomRoles, -1)
                    }
            }
        }
        // The cursor and hasMore pass through unchanged, so filtering can leave a page short or
        // empty while more pages remain.
        return PageResult(list, page.cursor, page.hasMore)
    }

    /**
     * 邀请指定用户上麦位
     */
    private fun inviteSeat(model: SeatInviteItem) {
        // The viewLifecycleOwner scope cancels the request when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            CoLiveApi.inviteToSeat(liveUuid, model.user.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // Failures are reported as a toast, and only a successful emission shows the
                    // confirmation.
                    ToastUtils.showMessage(it)
                }
                .collect {
                    ToastUtils.showMessage("已邀请上麦～")
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which runs any fetch marked here.
        pagingState.markLazyFetch()
    }

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchRoomUsers(liveUuid, false, cursor)
                .map { response ->
                    response.map()
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    pageLoader.finishLoading()
                }
                .catchNetworkWithCallback {
                    // The no-result flag is cleared on both outcomes before the loader is told the
                    // result.
                    pagingState.clearNoResult()
                    pageLoader.loadError(it)
                }
                .collect {
                    pagingState.clearNoResult()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        pagingState.runDeferredLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setup so map() can see the current seats.
        streamingRepository = LiveService.instance.streamingRepository
        // Throws if the argument is missing.
        liveUuid = requireNotNull(requireArguments().getString("bundle_uuid"))
        setupRecyclerView()
        setupEmptyView()
    }
}
