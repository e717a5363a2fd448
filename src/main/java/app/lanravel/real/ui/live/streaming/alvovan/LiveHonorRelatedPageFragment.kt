/*
 * Shows a paged list of honor entries, either streamers or users depending on the fragment's
 * arguments, in a footer-paged RecyclerView. The companion builds the argument bundles and may
 * serialize a first page of users as JSON; onViewCreated reads the type and that JSON back before
 * setupRecyclerView runs. The lazy-load controller starts the page loader with this fragment as
 * its cursor listener. Each onCursorReceived call then either replays the stored first page or
 * fetches one from LiveHonorApi, converts it with toHonorPage and reports success or error to the
 * loader.
 */
package app.lanravel.real.ui.live.streaming.alvovan

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog2.LazyDataFragment
import app.flow.catchNetworkWithCallback
import app.live.seat.GuestListAdapter
import app.paging.CursorListener
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveHonorApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import model.HonorUserItem
import level.LiveLevelResponse
import paging.FooterPageLoader
import wg.EdgeSpacingItemDecoration

class LiveHonorRelatedPageFragment : LazyDataFragment(R.layout.fragment_live_honor_related_page), CursorListener {

    private val binding: EmptyRecyclerBinding by viewBinding(EmptyRecyclerBinding::bind)

    private var cursorData: PageResult<List<HonorUserItem>>? = null

    /**
     * Overwritten in onViewCreated; pagingConfig reads it lazily, so the adapter must not be built
     * before that assignment.
     */
    private var type: String = "user"

    private val pagingConfig by lazy(LazyThreadSafetyMode.NONE) {
        // The flag is true only for the user list; a tapped guest opens the user card with the
        // current live uuid, which is null when no streaming repository exists.
        GuestListAdapter(type == "user") { user ->
            val repo = LiveService.instance.streamingRepository

            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(
                    user,
                    repo?.liveUuid
                ),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    private val pageAdapter = FooterPageLoader<HonorUserItem>()

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            layoutManager = LinearLayoutManagerFixed(requireContext())
            adapter = pageAdapter.attachAdapter(pagingConfig)

            addItemDecoration(
                EdgeSpacingItemDecoration(
                    DimensionUtils.dpToPxInt(20),
                    orientation = 2
                )
            )
        }
        // Retry on the empty view refreshes the loader, and the custom empty layout gets its
        // action button wired in onEmptyViewInflated.
        binding.emptyView.Builder()
            .setReconnectListener { pageAdapter.refreshPage() }
            .setEmptyLayout(R.layout.layout_empty_honor_guest_streamer) { stub, inflated ->
                stub.onEmptyViewInflated(inflated)
            }
            .attachDelegate(pageAdapter)
    }

    private fun ViewStub.onEmptyViewInflated(inflated: View) {
        inflated.findViewById<View>(R.id.action_view).setOnClickListener {
            AlvoVanTabFragment.open(requireContext())
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // The first page of the user list may already be passed in the arguments.
        if (type == "user" && cursor == null && cursorData != null) {
            pageAdapter.finishLoading()
            lazyDataHelper.clearNoResult()

            pageAdapter.loadSuccess(
                cursorData!!
            )

            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Any type other than these two throws; type comes only from the arguments and
            // defaults to "user".
            val flow: Flow<LiveLevelResponse> = when (type) {
                "streamer" -> LiveHonorApi.selfAlvoVanStreamers(cursor)
                "user" -> LiveHonorApi.selfAlvoVanUsers(cursor)
                else -> throw IllegalArgumentException()
            }

            // Mapping runs on IO; onCompletion ends the loading state whether the flow succeeds,
            // fails or is cancelled, and a network error's message goes to loadError.
            flow.map { toHonorPage(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    pageAdapter.finishLoading()
                }.catchNetworkWithCallback { message ->
                    lazyDataHelper.clearNoResult()
                    pageAdapter.loadError(message)
                }.collect { result ->
                    lazyDataHelper.clearNoResult()

                    pageAdapter.loadSuccess(
                        result
                    )
                }
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        // The loader is initialized with this fragment as its CursorListener.
        return LazyLoadController({
            pageAdapter.initPage(this@LiveHonorRelatedPageFragment)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()
        type = bundle.getString(BUNDLE_TYPE, "user")

        // A parse failure is logged and leaves cursorData null, so the user list fetches its first
        // page instead.
        cursorData = try {
            JSON.parseObject(
                bundle.getString(BUNDLE_JSON),
                object : TypeReference<PageResult<List<HonorUserItem>>>() {}
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        setupRecyclerView()
    }

    companion object {
        private const val BUNDLE_TYPE = "bundle_type"

        private const val BUNDLE_JSON = "bundle_json"

        fun createStreamerArguments() = Bundle().apply {
            putString(BUNDLE_TYPE, "streamer")
        }

        fun createUserArguments(streamerHonorUserModel: PageResult<List<HonorUserItem>>?): Bundle {
            return Bundle().apply {
                putString(BUNDLE_TYPE, "user")

                // Without a model no JSON is stored, and the fragment loads its first page from
                // the network.
                if (streamerHonorUserModel != null) {
                    putString(BUNDLE_JSON, JSON.toJSONString(streamerHonorUserModel))
                }
            }
        }

        /**
         * Each uuid in the page list becomes an item only if both a user and a level exist for it,
         * and page order is kept. Example: list [a, b, c], users {a, c}, levels {a, b} gives only
         * a. Cursor and hasMore are copied unchanged, so a page can come back shorter or empty
         * while hasMore stays true.
         */
        fun toHonorPage(response: LiveLevelResponse): PageResult<List<HonorUserItem>> {
            val levelMap = response.levels.associateBy { it.userUuid }

            val userMap = response.users.associateBy { it.uuid }

            val filteredData = response.page.list.mapNotNull { uuid ->
                val user = userMap[uuid] ?: return@mapNotNull null
                val level = levelMap[uuid] ?: return@mapNotNull null

                HonorUserItem(user, level)
            }

            val page = response.page
            return PageResult(
                filteredData,
                page.cursor,
                page.hasMore
            )
        }
    }
}
