/*
 * Shows the host a cursor-paged list of co-live requests for one live session and lets the host
 * accept a request or open the requester's user card. FooterPageLoader drives paging by calling
 * onCursorReceived with the next cursor. That method fetches the page on IO, joins requests with
 * their users in toPageResult, and reports success or error back to the loader. The first load
 * goes through LazyLoadController, whose runDeferredLoad is called on every resume. liveUuid is
 * read from the arguments in onViewCreated, before the adapter callbacks or page loads use it.
 */
package app.lanravel.real.ui.live.page.request

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.paging.CursorListener
import app.decor.UserProfile
import app.flow.catchNetworkWithCallback
import invite.RequestItem
import invite.RequestList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import requestitem.LiveRequestItem
import paging.FooterPageLoader
import app.live.request.LiveRequestAdapter
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils

class LiveHostCoLiveRequestPageFragment : TrackedFragment(R.layout.fragment_live_host_request_page),
    CursorListener {

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"

        /**
         * Stores the live uuid in the arguments so it survives fragment recreation; a fragment
         * built without this factory fails in onViewCreated.
         */
        fun newInstance(liveUuid: String): LiveHostCoLiveRequestPageFragment {
            return LiveHostCoLiveRequestPageFragment().apply {
                arguments = Bundle().apply { putString(BUNDLE_UUID, liveUuid) }
            }
        }
    }

    private val binding by viewBinding(EmptyRecyclerBinding::bind)

    private lateinit var liveUuid: String

    private val loader = FooterPageLoader<LiveRequestItem>()

    /**
     * Passes this fragment to loader.initPage as the CursorListener, so page requests come back
     * through onCursorReceived.
     */
    private val lazyLoadController = LazyLoadController(
        firstLoadAction = {
            loader.initPage(this)
        },
    )

    /**
     * Built on first use in setupRecyclerView; the NONE mode means the lazy delegate does no
     * locking.
     */
    private val requestAdapter: LiveRequestAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveRequestAdapter(
            isHost = true,
            callback =
            object : LiveRequestAdapter.LiveRequestCallback {
                override val onAcceptRequestListener: (liveRequest: RequestItem) -> Unit = {
                    acceptRequest(it)
                }

                // Opens the card for the clicked profile, scoped to this live's uuid, in the
                // parent fragment manager.
                override val onItemClickListener: (profile: UserProfile) -> Unit = {
                    FragmentUtils.showDialog(
                        LiveUserCardDialog.newInstance(it, liveUuid),
                        LiveUserCardDialog::class.java,
                        parentFragmentManager,
                        false,
                    )
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireNotNull throws if the argument is missing rather than leaving liveUuid unset.
        liveUuid = requireNotNull(requireArguments().getString(BUNDLE_UUID))

        setupRecyclerView()

        setupEmptyView()

        // The safe call skips the reset when there is no streaming view model.
        LiveService.instance.streamingViewModel?.resetCoLiveRequestCount()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            isVerticalScrollBarEnabled = false

            layoutManager = LinearLayoutManagerFixed(requireContext())

            // The adapter set on the list is the one the loader returns from wrapping
            // requestAdapter.
            adapter = loader.attachAdapter(requestAdapter)
        }
    }

    private fun setupEmptyView() {
        binding.emptyView
            .Builder()
            .setReconnectListener { loader.refreshPage() }
            .attachDelegate(loader)
    }

    private fun acceptRequest(liveRequest: RequestItem) {
        viewLifecycleOwner.lifecycleScope
            .launch {
                // On a network error the message is shown as a toast, and the row stays in the
                // list.
                CoLiveApi.handleCoLiveRequest(liveRequest.uuid, accept = true)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {
                        ToastUtils.showMessage(it)
                    }.collect {
                        // Removal is awaited with join before the empty check, so
                        // markEmptyIfNoItems sees the list without the accepted request.
                        viewLifecycleOwner.lifecycleScope.launch {
                            requestAdapter.removeRequest(liveRequest.uuid).join()
                            loader.markEmptyIfNoItems()
                        }
                    }
            }
    }

    private fun toPageResult(response: RequestList): PageResult<List<LiveRequestItem>> {
        // associateBy keeps the last entry when uuids repeat.
        val requestMap = response.requests.associateBy { it.uuid }

        val userMap = response.users.associateBy { it.uuid }

        // Only keep requests whose requesting and target users are both present
        val requestList =
            response.page.list.mapNotNull {
                // For example, if the page lists "a" and "b" and b's toUserUuid has no entry in
                // users, only the item for "a" is returned.
                val passCheck =
                    requestMap[it] != null && userMap[requestMap[it]?.userUuid] != null &&
                            userMap[requestMap[it]?.toUserUuid] != null

                if (passCheck) {
                    val request = requestMap[it]!!

                    LiveRequestItem(
                        request = request,
                        user = userMap[request.userUuid]!!,
                        target = userMap[request.toUserUuid]!!,
                    )
                } else {
                    null
                }
            }

        // The cursor and hasMore pass through unchanged even when items were dropped, so paging
        // can continue past a page that filtered down to nothing.
        return PageResult(requestList, response.page.cursor, response.page.hasMore)
    }

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope
            .launch {
                CoLiveApi.getCoLiveRequests(uuid = liveUuid, cursor = cursor)
                    .map {
                        // The flowOn below moves this mapping onto the IO dispatcher as well.
                        toPageResult(it)
                    }.flowOn(Dispatchers.IO)
                    .onCompletion {
                        loader.finishLoading()
                    }.catchNetworkWithCallback {
                        // Both the error and success paths clear the no-result state before
                        // notifying the loader.
                        lazyLoadController.clearNoResult()
                        loader.loadError(it)
                    }.collect {
                        lazyLoadController.clearNoResult()
                        loader.loadSuccess(it)
                    }
            }
    }

    override fun onResume() {
        super.onResume()

        lazyLoadController.runDeferredLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        lazyLoadController.markLazyFetch()
    }
}
