/*
 * Shows a paged list of the users online in a live room, loaded cursor by cursor from the network,
 * with row actions to invite a user onto a seat, take them off a seat, kick them out, or open
 * their user card. FooterPageLoader drives the paging. LazyLoadController's load lambda calls
 * pageLoader.initPage(this), the loader calls back onCursorReceived, and the results go back
 * through loadSuccess or loadError. Seat positions come from the shared LiveSessionFacade, both
 * when each page is mapped and whenever the view model's seat flow emits. Permission flags set in
 * onViewCreated decide which actions the adapter offers, and row clicks return to the fragment
 * through UserListClickListeners.
 */
package app.lanravel.real.ui.live.page.viewer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import live.seat.SeatListAdapter
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.dialog.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import flows.collectIn
import live.model2.SeatInviteItem
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import paging.FooterPageLoader
import room.RoomUserListResponse
import live.seat.model.Seat
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.viewBinding
import app.decor.UserProfile
import app.util.ToastUtils

class LiveOnlineUserPageFragment : TrackedFragment(R.layout.fragment_live_online_user_page),
    CursorListener {
    /**
     * Set from the fragment arguments in onViewCreated, so any read before that throws.
     */
    private lateinit var liveUuid: String
    /**
     * Read from LiveService in onViewCreated; when it is null, rank lookups are empty and every
     * permission falls back to false.
     */
    private var streamingRepository: LiveSessionFacade? = null
    /**
     * True only when the permission allows both co-live invites and deleting streamers; its
     * negation is passed as the second argument of fetchOnlineUsers.
     */
    private var canManageOnlineUsers = false

    val binding by viewBinding(EmptyRecyclerBinding::bind)

    /**
     * Holds the paging state and footer, and wraps userAdapter in setupRecycler.
     */
    private val pageLoader = FooterPageLoader<SeatInviteItem>()

    /**
     * The lambda starts the first page; the controller is driven by runDeferredLoad in onResume
     * and markLazyFetch in onDestroyView.
     */
    private val stateController = LazyLoadController({ pageLoader.initPage(this) })

    private val userAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SeatListAdapter(UserListClickListeners(this))
    }

    /**
     * Written by mapPagedResponse on the IO dispatcher and read when the mapped page is collected.
     */
    private var totalCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the adapter flags and observeSeats, which both read this reference.
        streamingRepository = LiveService.instance.streamingRepository
        val permission = streamingRepository?.livePermission
        canManageOnlineUsers = permission?.let {
            it.canInviteCoLive && it.canDeleteStreamers
        } ?: false

        userAdapter.setActionFlags(
            canManageOnlineUsers,
            permission?.canKickUserOut ?: false,
        )

        // Throws when the fragment was created without newInstance, because the key would be
        // missing.
        liveUuid = requireNotNull(requireArguments().getString("bundle_uuid"))

        setupRecycler()
        initEmptyView()
        observeSeats()
    }

    // Refreshes the seat positions shown in the list whenever the seats change.
    private fun observeSeats() {
        val viewModel = LiveService.instance.streamingViewModel ?: return
        viewModel.currentSeats?.collectIn(this) {
            // Positions are read from the repository, not from the emitted value; if a userUuid
            // appears twice, associate keeps the last position.
            val ranks = streamingRepository?.currentSeats
                .orEmpty()
                .filterIsInstance<Seat.UserSeat>()
                .associate { it.userUuid to it.position }
            userAdapter.refreshRanks(ranks)
        }
    }

    /**
     * Each page is mapped off the main thread, and onCompletion ends the loading state whether the
     * flow succeeded or failed.
     */
    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchOnlineUsers(liveUuid, !canManageOnlineUsers, cursor)
                .map { mapPagedResponse(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion { pageLoader.finishLoading() }
                .catchNetworkWithCallback { message ->
                    stateController.clearNoResult()
                    pageLoader.loadError(message)
                }
                .collect { paged ->
                    (parentFragment as? OnTotalCountListener)?.onTotalCountChanged(totalCount)
                    stateController.clearNoResult()
                    pageLoader.loadSuccess(paged)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the load the controller deferred until the page was resumed.
        stateController.runDeferredLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down, so the controller's lazy-fetch state is set before a
        // new view reaches onResume.
        stateController.markLazyFetch()
    }

    private fun setupRecycler() {
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            isVerticalScrollBarEnabled = false
            // The recycler gets the loader's wrapping adapter, not userAdapter directly.
            adapter = pageLoader.attachAdapter(userAdapter)
        }
    }

    private fun initEmptyView() {
        // The reconnect action on the empty view retries through refreshPage.
        binding.emptyView
            .Builder()
            .setReconnectListener { pageLoader.refreshPage() }
            .attachDelegate(pageLoader)
    }

    /**
     * Joins the page's uuid order with the user profiles; for example, list [a, b, c] with
     * profiles for only a and c yields items a and c, and b is dropped. Each item gets its seat
     * position, or null when the user is not seated.
     */
    private fun mapPagedResponse(response: RoomUserListResponse): PageResult<List<SeatInviteItem>> {
        val ranks = streamingRepository?.currentSeats
            .orEmpty()
            .filterIsInstance<Seat.UserSeat>()
            .associate { it.userUuid to it.position }
        // This side effect happens inside the IO-dispatched map.
        totalCount = response.totalCount
        val profiles = response.users.associateBy { it.uuid }
        val items = response.page.list
            .mapNotNull { uuid ->
                val profile = profiles[uuid] ?: return@mapNotNull null
                SeatInviteItem(profile).also { wrapper ->
                    wrapper.setRoleInfo(response.roomRoles, ranks[profile.uuid])
                }
            }
        return PageResult(items, response.page.cursor, response.page.hasMore)
    }

    /**
     * Asks for confirmation before kicking; cancelling does nothing.
     */
    fun showKickDialog(composite: SeatInviteItem) {
        AlertDialog.Builder(requireContext())
            .setTitle("确认将“${composite.user.name}”踢出房间?")
            .setMessage("踢出后，本场直播该用户无法进房")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButton("踢出") { _, _ ->
                kickUserConfirmed(composite)
            }
            .show()
    }

    fun showSeatOffDialog(inviteUser: SeatInviteItem) {
        AlertDialog.Builder(requireContext())
            .setMessage("确认将“${inviteUser.user.name}”抱下麦？")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.seat_off) { _, _ -> seatOffConfirmed(inviteUser) }
            .show()
    }

    /**
     * On success only the local row is removed; a failure shows the network message as a toast.
     */
    private fun kickUserConfirmed(user: SeatInviteItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.kickUser(liveUuid, user.user.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    userAdapter.removeItem(user)
                }
        }
    }

    private fun inviteToSeat(user: SeatInviteItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            CoLiveApi.inviteToSeat(liveUuid, user.user.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    // Shows a toast only; the list is left as it is.
                    ToastUtils.showMessage("已邀请上麦～")
                }
        }
    }

    private fun seatOffConfirmed(user: SeatInviteItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The empty collect leaves the list untouched; rows change only if the seat flow in
            // observeSeats emits.
            LiveApi.seatOff(liveUuid, user.user.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { }
        }
    }

    /**
     * Routes adapter clicks to the fragment: invite goes straight to the network, while seat-off
     * and kick first ask for confirmation.
     */
    private class UserListClickListeners(
        private val fragment: LiveOnlineUserPageFragment,
    ) : SeatListAdapter.Callback {

        override val seatInviteListener: (SeatInviteItem) -> Unit = {
            fragment.inviteToSeat(it)
        }

        override val seatOffClickListener: (SeatInviteItem) -> Unit = {
            fragment.showSeatOffDialog(it)
        }

        override val kickOutClickListener: (SeatInviteItem) -> Unit = {
            fragment.showKickDialog(it)
        }

        /**
         * Opens the user card on the parent fragment's manager for this live room.
         */
        override val itemClickListener: (UserProfile) -> Unit = { user ->
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, fragment.liveUuid),
                LiveUserCardDialog::class.java,
                fragment.parentFragmentManager,
                false,
            )
        }
    }

    companion object {

        /**
         * The only shown path that stores the uuid under the key that onViewCreated reads.
         */
        fun newInstance(liveUuid: String) = LiveOnlineUserPageFragment().apply {
            arguments = Bundle().apply { putString("bundle_uuid", liveUuid) }
        }
    }

    /**
     * Implemented by the parent fragment to get the server's total user count after each loaded
     * page.
     */
    interface OnTotalCountListener {
        fun onTotalCountChanged(totalCount: Int)
    }
}
