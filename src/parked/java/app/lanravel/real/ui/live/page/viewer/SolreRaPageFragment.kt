/*
 * Shows a paged list of a live room's viewers and lets the user invite a viewer to a seat or take
 * one off a seat. load fetches a page through LiveApi.fetchViewers, and toPageResult turns each
 * response into viewer items with seat positions. PageLoader then feeds the result into pages,
 * which the adapter and the empty view both observe. toPageResult stores the response's
 * totalCount, and load reports it to the parent fragment. onViewCreated must set streaming, isHost
 * and liveUuid before any load runs, because load and toPageResult read them.
 */
package app.lanravel.real.ui.live.page.viewer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.dialog.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import base.BaseFragment
import confirm.ConfirmDialog
import flowext.catchErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import li.etc.paging.pageloader3.PageLoader
import li.etc.skycommons.os.FragmentDialogs
import app.support.viewBinding
import live.seat.model.Seat
import solrera.SolreRaAdapter.ViewerItem
import liveresponse.ViewerPage
import loading.LoadStateController
import lazyload.PageResult
import pagedata.PageLoaderState
import paging.PagedLoadable
import streaming.LiveStreamingRepository
import app.util.ToastUtils
import ~name
import viewerlist.ViewerAdapter

class SolreRaPageFragment : BaseFragment(R.layout.fragment_live_viewer_page), PagedLoadable {

    private val binding by viewBinding(EmptyRecyclerBinding::bind)
    private val pages = PageLoaderState<ViewerItem>()
    private lateinit var liveUuid: String
    private var totalCount: Int = 0
    private var streaming: LiveStreamingRepository? = null
    private var isHost: Boolean = false
    /**
     * Runs PageLoader.load with this fragment as the loader; it is paused in onPause and stopped
     * in onDestroyView.
     */
    private val loadState = LoadStateController({ PageLoader.load(pages, this) })

    override fun onDestroyView() {
        super.onDestroyView()
        loadState.stop()
    }

    override fun onPause() {
        super.onPause()
        loadState.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        streaming = LiveService.instance.streamingRepository
        // Captured once when the view is created; it sets the adapter's host mode and, negated,
        // the flag sent to fetchViewers.
        isHost = streaming != null && streaming!!.isCurrentUserAsHost
        adapter.setCurrentHost(isHost)
        // Throws if the fragment was built without newInstance, because only newInstance stores
        // this argument.
        liveUuid = requireNotNull(requireArguments().getString(BUNDLE_UUID))
        setupList()
        setupEmpty()
    }

    private fun setupList() {
        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        recyclerView.adapter = PageLoader.bindTo(pages, adapter)
    }

    private fun setupEmpty() {
        binding.emptyView.Binder()
            .onRetry { PageLoader.refresh(pages) }
            .bind(pages)
    }

    /**
     * Not synchronized, so it must only be touched on the main thread; onViewCreated is its first
     * use.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ViewerAdapter(object : ViewerAdapter.Callbacks {
            override val onItemClickListener: (User) -> Unit = { user ->
                FragmentDialogs.show(
                    LiveUserCardDialog.newInstance(user, true),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
            override val onSeatInviteListener: (ViewerItem) -> Unit = ::inviteToSeat
            override val onSeatOffClickListener: (ViewerItem) -> Unit = ::confirmSeatOff
        })
    }

    /**
     * Runs on the IO dispatcher because the map in load sits upstream of flowOn, and it reads
     * streaming fresh for each page.
     */
    private fun toPageResult(response: ViewerPage): PageResult<List<ViewerItem>> {
        val streaming = streaming
        val isOnMic = streaming?.isCurrentUserAsHost ?: false
        val host = streaming?.liveComposite?.host
        val seats = streaming?.seats
        totalCount = response.totalCount
        // Ids with no matching user are dropped, so page ids [a, b] with only user a present yield
        // one item.
        val viewers = response.page.list.mapNotNull { userUuid ->
            response.users.associateBy { it.uuid }[userUuid]?.let { user ->
                when {
                    // A host does not see themselves among the viewers
                    isOnMic && user.uuid == host?.uuid -> null
                    else -> ViewerItem(user).also { viewerItem ->
                        if (seats != null && seats.isNotEmpty()) {
                            // If a user occupies several seats, the last match wins; users with no
                            // occupied seat keep no position.
                            seats.lastOrNull { it is Seat.Occupied && it.user.uuid == user.uuid }
                                ?.let { (it as? Seat.Occupied)?.position?.let { position -> viewerItem.setPosition(position) } }
                        }
                    }
                }
            }
        }

        return PageResult(
            viewers,
            response.page.cursor,
            response.page.hasMore
        )
    }

    /**
     * Runs in the view's lifecycle scope, so leaving the view cancels the request; errors and
     * success each show a toast.
     */
    private fun inviteToSeat(inviteUser: ViewerItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.inviteSeat(liveUuid, inviteUser.user.uuid)
                .flowOn(Dispatchers.IO)
                .catchErrors { ToastUtils.show(it) }
                .collect {
                    ToastUtils.show("已邀请上麦～")
                }
        }
    }

    /**
     * The seat-off request is sent only after the positive button is pressed; success shows
     * nothing and only errors are toasted.
     */
    private fun confirmSeatOff(inviteUser: ViewerItem) {
        ConfirmDialog.Builder(requireContext())
            .message("确认将" + inviteUser.user.name + "抱下麦？")
            .negativeButton(R.string.cancel, null).positiveButton(R.string.seat_off) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    LiveApi.seatOff(liveUuid, inviteUser.user.uuid)
                        .flowOn(Dispatchers.IO)
                        .catchErrors { ToastUtils.show(it) }
                        .collect {}
                }
            }.show()
    }

    /**
     * The source is passed through as the page cursor from the previous PageResult.
     */
    override fun load(source: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchViewers(liveUuid, !isHost, source)
                .map { toPageResult(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion { pages.finish() }
                .catchErrors {
                    loadState.hide()
                    PageLoader.showError(pages, it)
                }
                .collect {
                    (parentFragment as? SeatCountListener)?.onSeatCountChanged(totalCount)
                    loadState.hide()
                    PageLoader.showPage(pages, it)
                }
        }
    }

    /**
     * Receives the viewer total taken from each fetched page.
     */
    interface SeatCountListener {
        fun onSeatCountChanged(totalCount: Int)
    }

    companion object {

        private const val BUNDLE_UUID = "bundle_uuid"

        /**
         * Stores liveUuid in the arguments, where onViewCreated requires it.
         */
        fun newInstance(liveUuid: String): SolreRaPageFragment {
            return SolreRaPageFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_UUID, liveUuid)
                }
            }
        }
    }
}
