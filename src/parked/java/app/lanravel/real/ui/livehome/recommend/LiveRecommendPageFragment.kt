/*
 * Shows recommended live streams in a two-column grid with pull-to-refresh, paging and an optional
 * banner row above it. The refresh and load-more controllers drive the paging adapter. The adapter
 * is handed this fragment as its PageLoadCallback, so its loadPage fetches each page by cursor.
 * The response is turned into a PageResult off the main thread and passed back to the adapter as
 * success or failure. Click listeners on banners and grid items open an image preview or the live
 * screen.
 */
package app.lanravel.real.ui.livehome.recommend

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import base.BaseListFragment
import composite.LiveComposites
import config.ApiConstant
import app.lanravel.binding.EmptyRecyclerBinding
import dimension.dp
import entity.LiveBanner
import live.model.LiveListResponse
import image.Images
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import li.etc.paging.pageloader3.PageLoader
import li.etc.skycommons.os.DisplayUtils
import li.etc.skycommons.os.ViewBindings
import liveadapter.LiveBannerAdapter
import liveadapter.LiveCompositeAdapter
import loader.PageLoadCallback
import live.model2.LiveComposite
import model.LiveListItem
import network.catchApiError
import paging.LoadingController
import lazyload.PageResult
import preview.ImagePreviewActivity
import app.refresh.RefreshController

class LiveRecommendPageFragment :
    BaseListFragment(R.layout.fragment_refresh_recycler_view),
    PageLoadCallback {

    private val binding by ViewBindings.viewBinding(this, EmptyRecyclerBinding::bind)

    private val adapter = LiveRecommendAdapter()

    /**
     * Created lazily without locking, which relies on first use happening on the main thread. The
     * listener keeps a reference to this fragment.
     */
    private val bannerAdapter: LiveBannerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveBannerAdapter(BannerClickListener(this))
    }

    private val compositeAdapter: LiveCompositeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveCompositeAdapter(CompositeClickListener(this))
    }

    override fun createLoadMoreController(): LoadingController {
        return LoadingController(
            loadMore = { adapter.loadMore(this) }
        )
    }

    override fun createRefreshController(): RefreshController {
        return RefreshController(binding.root).apply {
            setRefreshListener {
                adapter.refresh()
            }
        }
    }

    override fun loadPage(
        cursor: String?
    ) {
        // Runs in the view lifecycle scope, so an in-flight fetch is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.getLiveList(
                cursor = cursor,
                type = "recommend",
            ).map {
                // flowOn applies to everything upstream of it, so this mapping also runs on the IO
                // dispatcher.
                buildPageResult(it)
            }.flowOn(
                context = Dispatchers.IO,
            ).onCompletion {
                // onCompletion runs after success, failure or cancellation. The loader and the
                // refresh spinner are therefore always reset, whichever branch below runs.
                adapter.loadCompleted()
                refreshController.refreshComplete()
            }.catchApiError { message ->
                loadingController.hide()
                adapter.loadFailed(message)
            }.collect { result ->
                loadingController.hide()
                adapter.loadSucceeded(result)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The empty view is built against the paging adapter, so its retry action restarts paging
        // from the first page.
        showEmptyView()
    }

    private fun showEmptyView() {
        binding.emptyView.Builder()
            .setContent(R.drawable.ic_empty_live_recommend, ApiConstant.constant.emptyLivesMessage)
            .setRefreshListener {
                adapter.refresh()
            }
            .build(adapter)
    }

    private fun initRecyclerView() {
        val banners = ConfigBanners.of(ApiConstant.constant.liveBanners)

        val adapterItems = mutableListOf<LiveListItem>()
        // The banner row is submitted only when the config has banners. Otherwise bannerAdapter
        // stays empty but is still part of the list.
        if (!banners.isNullOrEmpty()) {
            adapterItems.add(LiveListItem.Banners(banners))
            bannerAdapter.submitList(adapterItems)
        }

        // Banners sit above the live grid
        val concatAdapter = adapter.createConcatAdapter(compositeAdapter)
        // Index 0 places the banner adapter ahead of the adapters returned by createConcatAdapter,
        // so banners scroll as the first row.
        concatAdapter.addAdapter(0, bannerAdapter)

        binding.recyclerView.apply {
            val horizontalSpacing = 12.dp
            val verticalSpacing = 10.dp
            // Sets 12dp on both sides and 10dp at the top, and keeps whatever bottom padding the
            // layout already set.
            setPadding(horizontalSpacing, verticalSpacing, horizontalSpacing, paddingBottom)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManagerFixed(requireContext(), 2).apply {
                // Span sizes are resolved against positions in the combined list, not the paging
                // adapter alone, because the banner row shifts every index.
                spanSizeLookup = LiveCompositeAdapter.GridSpanSizeLookup(concatAdapter, 2)
            }
            adapter = concatAdapter
        }
    }

    private fun buildPageResult(
        pageResponse: LiveListResponse,
    ): PageResult<List<LiveListItem.Live>> {
        // associateBy keeps the last entry when a uuid repeats in the response.
        val livesByUuid = pageResponse.lives.associateBy { it.uuid }
        val usersByUuid = pageResponse.users.associateBy { it.uuid }
        val roomsByUuid = pageResponse.rooms.associateBy { it.uuid }
        val liveScores = pageResponse.liveScores

        return PageResult(
            list = pageResponse.page.list.mapNotNull { liveUuid ->
                val liveScore = liveScores[liveUuid] ?: 0L
                // A null composite drops that uuid through mapNotNull. A page of three uuids where
                // one builds to null yields only two items, while the cursor and hasMore still
                // come from the response.
                LiveComposites.build(
                    liveUuid = liveUuid,
                    lives = livesByUuid,
                    users = usersByUuid,
                    rooms = roomsByUuid
                )?.let { composite ->
                    LiveListItem.Live(
                        composite = composite,
                        liveHeat = liveScore,
                    )
                }
            },
            cursor = pageResponse.page.cursor,
            hasMore = pageResponse.page.hasMore,
        )
    }

    class LiveRecommendAdapter : PageLoader<LiveListItem.Live>() {
        override fun isItemEmpty(): Boolean {
            // Counts only the paging data adapter, so a list that shows banners but no lives still
            // reports itself empty.
            return (getDataAdapter()?.itemCount ?: 0) <= 0
        }
    }

    private class BannerClickListener(
        private val fragment: LiveRecommendPageFragment
    ) : LiveBannerAdapter.OnBannerClickListener {
        override fun onBannerClick(banner: LiveBanner) {
            val detailImageUuid = banner.detailImageUuid
            val context = fragment.requireContext()
            val imageUrl = Images.ImageUrls.resizeUrl(
                uuid = detailImageUuid,
                sizePresets = DisplayUtils.getScreenSize(context).getWidth(),
            ).orEmpty()
            // When resizeUrl returns null, orEmpty turns it into an empty string, and the tap does
            // nothing.
            if (imageUrl.isNotEmpty()) {
                ImagePreviewActivity.start(fragment.requireContext(), imageUrl)
            }
        }
    }

    private class CompositeClickListener(
        private val fragment: LiveRecommendPageFragment
    ) : LiveCompositeAdapter.OnItemClickListener {
        override fun onItemClick(composite: LiveComposite) {
            LiveActivity.openWithComposite(fragment.requireContext(), composite)
        }
    }
}
