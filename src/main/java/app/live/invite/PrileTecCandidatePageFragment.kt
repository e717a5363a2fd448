/*
 * Shows a paged list of PK invite candidates; subclasses set the category or the search words that
 * go with each request. FooterPageLoader owns the adapter chain and the footer; it asks this
 * fragment for pages through onCursorReceived, which calls LivePkApi.matchMaking and returns the
 * result or error to the loader. LazyLoadController starts the first page; the pause and resume
 * calls below tell it when a load may run.
 */
package app.live.invite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog2.TrackedFragment
import app.flow.catchNetworkWithCallback
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.LivePkApi
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.paging.CursorListener
import app.priletec.PrileTecPageModel
import app.support.viewBinding
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import paging.FooterPageLoader

/**
 * A page of the PK invite dialog: the rooms the live may invite to a PK (recommended, followed or
 * found by a search), each with its invite button.
 */
abstract class PrileTecCandidatePageFragment :
    TrackedFragment(R.layout.fragment_live_host_invite_page), CursorListener {

    private val binding by viewBinding(EmptyRecyclerBinding::bind)
    protected lateinit var liveUuid: String
        private set

    /** "recommend" or "following"; null for a search. */
    protected open val category: String? = null

    /** The search words; null outside a search. */
    protected open val keyword: String? get() = null

    /**
     * Built on first use without locking, so it must only be reached from the main thread, as
     * onViewCreated does.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        InviteAdapter(object : InviteAdapter.Callback {
            override val inviteClickListener: (String) -> Unit = { toLiveUuid -> invite(toLiveUuid) }
        })
    }
    private val pageLoader = FooterPageLoader<PrileTecPageModel>()
    /**
     * The lambda passes this fragment, as CursorListener, to initPage, so the loader's page
     * requests come back to onCursorReceived.
     */
    private val pagingState = LazyLoadController({
        pageLoader.initPage(this)
    })

    /**
     * Launched in the view's lifecycle scope, so the request is cancelled when the view is
     * destroyed; a network error shows its message, a success shows a fixed toast.
     */
    private fun invite(toLiveUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.invite(liveUuid, toLiveUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { ToastUtils.showMessage("已发送团战邀请") }
        }
    }

    /**
     * onCompletion runs after both success and failure, so finishLoading follows loadSuccess or
     * loadError; both paths first clear the no-result state.
     */
    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            LivePkApi.matchMaking(liveUuid, category, keyword)
                .flowOn(Dispatchers.IO)
                .onCompletion { pageLoader.finishLoading() }
                .catchNetworkWithCallback {
                    pagingState.clearNoResult()
                    pageLoader.loadError(it)
                }
                .collect {
                    pagingState.clearNoResult()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    /**
     * A load put off while the page was paused runs now; onPause marks the controller so that
     * loads wait until the page is resumed.
     */
    override fun onResume() {
        super.onResume()
        pagingState.runDeferredLoad()
    }

    override fun onPause() {
        super.onPause()
        pagingState.markLazyFetch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the live uuid argument is missing; it must be set here before any invite or
        // page request reads it.
        liveUuid = requireNotNull(requireArguments().getString(BUNDLE_LIVE_UUID))
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // attachAdapter returns what the RecyclerView shows, so the invite adapter is never
            // set on the view directly.
            this.adapter = pageLoader.attachAdapter(this@PrileTecCandidatePageFragment.adapter)
        }
        binding.emptyView.apply {
            // The empty view's retry action reloads the list from its first page, and the empty
            // view follows the loader's state through attachDelegate.
            Builder().setReconnectListener {
                pageLoader.refreshPage()
            }.attachDelegate(pageLoader)
        }
    }

    companion object {
        const val BUNDLE_LIVE_UUID = "bundle_uuid"
        const val BUNDLE_KEYWORD = "bundle_keyword"
    }
}
