/*
 * Shows the user's joined live rooms as a paged list and lets them start, enter, end or edit a
 * room's live. The first lazy load calls pageLoader.initPage(this), so pageLoader asks for each
 * page through onCursorReceived. That method fetches a RoomBundle, flattens it into LiveRoomFeed
 * items with mapResponse, and reports success or error back to pageLoader. Pull-to-refresh, the
 * empty-view reconnect, an OK result from the edit screen, and a successful end or join all reload
 * through pageLoader.refreshPage. Starting a live goes through LiveRoomLaunchDialog, whose
 * fragment result carries the uuid and seat position into joinRoom.
 */
package app.lanravel.real.ui.livehome.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.RefreshDataFragment
import flows.collectIn
import app.paging.CursorListener
import app.dialog.AlertDialog
import app.util2.dpToPxInt
import app.live.edit.LiveRoomEditActivity
import app.liveroom.LiveRoomFeed
import live.launch.LiveRoomLaunchDialog
import lazyload.LazyLoadController
import lazyload.PageResult
import fg.LoadingDialogFragment
import app.flow.catchNetworkWithCallback
import paging.FooterPageLoader
import app.refresh.RefreshController
import app.room.Room
import app.room.RoomBundle
import liveroom.RoomListAdapter
import app.support.FragmentUtils
import app.support.viewBinding
import app.tabrefresh.TabRefreshViewModel
import app.util.ToastUtils
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * 我的直播间页面
 */
class LiveRoomPageFragment :
    RefreshDataFragment(R.layout.fragment_refresh_recycler_view),
    CursorListener {

    private val binding by viewBinding(EmptyRecyclerBinding::bind)

    /**
     * Shared with the host activity; only the "internal_mine" tab key is handled here.
     */
    private val roomViewModel: TabRefreshViewModel by activityViewModels()

    /**
     * Holds this list's paging state; every reload path in this fragment goes through it.
     */
    private val pageLoader: FooterPageLoader<LiveRoomFeed> = FooterPageLoader()

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. The list reloads only on RESULT_OK with
     * non-null data; a cancelled or data-less return leaves it as is.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val resultCode = result.resultCode
            if (resultCode == Activity.RESULT_OK && data != null) {
                pageLoader.refreshPage()
            }
        }

    // region ========== 初始化 ==========

    private fun EmptyRecyclerBinding.setupEmptyView() {
        // The reconnect action reloads the list, and pageLoader is attached so it can drive this
        // empty view.
        emptyView.Builder()
            .setReconnectListener { pageLoader.refreshPage() }
            .attachDelegate(pageLoader)
    }

    private fun setupDialogListener() {
        // Listens on parentFragmentManager because onCreateLive shows the launch dialog there.
        // Passing this as the lifecycle owner ties the listener to the fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "LiveRoomLaunchDialog.Key",
            this
        ) { _, bundle ->
            val uuid = bundle.getString("bundle_uuid", "")
            val position = bundle.getInt("bundle_position", -1)

            // A missing uuid gives "" and a missing position gives -1, and either counts as
            // failure. Example: position -1 shows the toast, and no request is sent.
            if (uuid.isEmpty() || position < 0) {
                ToastUtils.showMessage("创建房间失败")
                return@setFragmentResultListener
            }
            joinRoom(uuid, position)
        }
    }

    private fun setupRecyclerView() {
        // Turning off change animations on a SimpleItemAnimator drops the crossfade when an item
        // is rebound.
        binding.recyclerView.run {
            updatePadding(
                left = 22.dpToPxInt(),
                top = 20.dpToPxInt(),
                right = 20.dpToPxInt(),
                bottom = 20.dpToPxInt()
            )

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())

            // The room adapter is wrapped by pageLoader, and reading roomAdapter here is what
            // first creates it.
            adapter = pageLoader.attachAdapter(roomAdapter)
        }
    }


    private fun observeRefreshEvent() {
        roomViewModel.refreshEvent.collectIn(
            viewLifecycleOwner,
            Lifecycle.State.CREATED
        ) { tabKey ->
            if (tabKey == "internal_mine" && !refreshHelper.isRefreshing && !pageLoader.isLoading()) {
                // Runs only when neither a refresh nor a page load is in progress. Both the
                // refresh container and the list are scrolled to the top.
                refreshHelper.scrollToTop()
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    // endregion

    // region ========== 网络请求 ==========

    /**
     * 结束直播
     *
     * @param roomUuid 直播间uuid
     */
    fun endLive(roomUuid: String) {
        // The loading dialog is shown first, and onCompletion dismisses it on success, on error or
        // on cancellation.
        LoadingDialogFragment.create().show2(parentFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomApi.closeRoom(roomUuid)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                }
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    ToastUtils.showMessage("直播已结束")
                    // Reloads the list so the ended live is no longer shown from stale data.
                    pageLoader.refreshPage()
                }
        }
    }

    /**
     * 创建并加入直播间
     *
     * @param roomUuid 直播间id
     * @param seatPosition 座位位置
     */
    fun joinRoom(roomUuid: String, seatPosition: Int) {
        LoadingDialogFragment.create().show2(parentFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            // Same flow as endLive. On success the list reloads, and LiveActivity opens with the
            // composite the server returned.
            LiveRoomApi.createLiveFromRoom(roomUuid, seatPosition)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                }
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    pageLoader.refreshPage()

                    LiveActivity.Launcher.openWithComposite(
                        context = requireContext(),
                        composite = it
                    )
                }
        }
    }


    /**
     * A null bundle gives an empty page with cursor "" and hasMore false. Lookup maps keyed by
     * uuid keep the page.list order. Entries with no room, permission or role are dropped, but the
     * page's cursor and hasMore pass through. Example: for list [a,b,c] where b has no role, the
     * result holds feeds for a and c.
     */
    private fun RoomBundle?.mapResponse(): PageResult<List<LiveRoomFeed>> {
        if (this == null) return PageResult(emptyList(), "", false)

        val roomListMap = rooms.associateBy { it.uuid }
        val liveMap = lives.associateBy { it.uuid }
        val userMap = users.associateBy { it.uuid }

        val newList = page.list.mapNotNull { roomUuid ->
            val room = roomListMap[roomUuid] ?: return@mapNotNull null
            val permission = roomsPermission[room.uuid] ?: return@mapNotNull null
            val roomRole = roomRoles[room.uuid] ?: return@mapNotNull null

            // The live is kept only when currentLiveUuid is non-empty and present in lives. The
            // user is looked up only through that live's userUuid, so a room without a live has
            // both as null.
            val live = room.currentLiveUuid.takeIf { !it.isNullOrEmpty() }?.let { liveMap[it] }
            val user = live?.let { userMap[it.userUuid] }

            LiveRoomFeed(room, permission, roomRole, live, user)
        }

        return PageResult(newList, page.cursor, page.hasMore)
    }

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn sits below map, so mapResponse runs on IO as well.
            UserApi.getLiveJoinedRooms(cursor)
                .map {
                    it.mapResponse()
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // Both the footer load and the pull-to-refresh indicator stop, whatever the
                    // outcome.
                    pageLoader.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback {
                    // The lazy helper's no-result state is cleared before pageLoader reports, on
                    // both the error path and the success path.
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadError(it)
                }
                .collect {
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    // endregion

    // region ========== 生命周期 ==========

    override fun createLazyDataHelper(): LazyLoadController = LazyLoadController(
        firstLoadAction = { pageLoader.initPage(this) }
    )

    /**
     * Pull-to-refresh on the root view reloads the list.
     */
    override fun createRefreshHelper(): RefreshController = RefreshController(binding.root).apply {
        refreshListener = {
            pageLoader.refreshPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        binding.setupEmptyView()
        observeRefreshEvent()
        setupDialogListener()
    }

    // endregion

    // region ========== 内部类 ==========

    private val roomAdapter: RoomListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // NONE does no locking, so this lazy must first be read from a single thread; here that
        // happens in setupRecyclerView.
        RoomListAdapter(RoomActionListener())
    }

    /**
     * Inner so it can reach the fragment's context, fragment manager, endLive and resultLauncher.
     */
    private inner class RoomActionListener : RoomListAdapter.RoomActionListener {
        override fun onEndLive(roomUuid: String, playModeName: String?) {
            // A non-empty play mode blocks ending the live, and the toast names that mode.
            if (!playModeName.isNullOrEmpty()) {
                ToastUtils.showMessage("当前直播正在进行${playModeName}，不能结束")
                return
            }

            // Ending needs confirmation; cancel does nothing.
            AlertDialog.Builder(requireContext()).setTitle("确认结束该场直播？")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButton("结束") { _, _ ->
                    endLive(roomUuid)
                }.show()
        }

        override fun onCreateLive(roomUuid: String) {
            // A non-null streaming repository makes the toast appear instead of the launch dialog.
            if (LiveService.instance.streamingRepository != null) {
                ToastUtils.showResToast(R.string.live_co_live_message)
            } else {
                FragmentUtils.showDialog(
                    LiveRoomLaunchDialog.newInstance(roomUuid), LiveRoomLaunchDialog::class.java,
                    parentFragmentManager, false
                )
            }
        }

        /**
         * Opens the running live by its uuid without reloading the list.
         */
        override fun onEnterLive(liveUuid: String) {
            LiveActivity.Launcher.open(
                context = requireContext(),
                liveUuid = liveUuid
            )
        }

        override fun settingClick(room: Room) {
            val intent = LiveRoomEditActivity.createIntent(requireContext(), room)


            // Launched through resultLauncher so that saving the edit reloads the list.
            resultLauncher.launch(intent)
        }
    }

    // endregion
}
