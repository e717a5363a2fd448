/*
 * Shows the backpack gifts of a live room in a four-column grid and lets the user select or claim
 * them. Loading goes through a LazyLoadController, which is created in onCreate, marked in onPause
 * and asked to run in onResume. The repository comes from LiveService when the view is created.
 * Fetched gifts fill the adapter and switch the empty view between content, empty and error
 * states. Adapter callbacks report the selection to the shared GiftViewModel and start claims,
 * whose results update both the adapter and the live stream view model.
 */
package app.lanravel.real.ui.live.gift.panel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.live.gift2.GiftBackpackAdapter
import app.dialog2.TrackedFragment
import wg.GridSpacingDecoration
import app.flow.catchNetworkWithCallback
import livegift.GiftViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import flows.collectIn
import liveroom2.LiveSessionFacade
import liveroom2.LiveStreamViewModel
import app.util2.DimensionUtils
import app.support.viewBinding
import app.util.ToastUtils
import kotlin.LazyThreadSafetyMode

class LiveGiftBackpackFragment : TrackedFragment(R.layout.fragment_live_gift_page) {

    companion object {
        fun newInstance(): LiveGiftBackpackFragment {
            return LiveGiftBackpackFragment()
        }
    }

    /**
     * Bound to the fragment_live_gift_page layout as an EmptyRecyclerBinding, so it is valid only
     * while the view exists.
     */
    private val binding by viewBinding(EmptyRecyclerBinding::bind)
    /**
     * Scoped to the activity, so anything else using the same activity reads the same selection
     * and count events.
     */
    private val viewModel: GiftViewModel by activityViewModels()
    /**
     * Must be created in onCreate before onPause or onResume touch it, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lazyDataHelper: LazyLoadController
    /**
     * Stays null until onViewCreated; loadGifts and claimGift both check it before making network
     * calls.
     */
    private var streamingRepository: LiveSessionFacade? = null

    /**
     * Unsynchronized lazy init is enough because it is only touched from main-thread UI code.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        GiftBackpackAdapter().apply { callback = GiftItemListener() }
    }

    private var itemSpacing: Int = 0
    private lateinit var gridLayoutManager: GridLayoutManager

    // Creates the helper that defers loading the backpack gifts
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lazyDataHelper = LazyLoadController({ loadGifts() })
    }

    override fun onPause() {
        // The controller is marked here, before pausing, so it can act when onResume calls
        // runDeferredLoad.
        lazyDataHelper.markLazyFetch()
        super.onPause()
    }

    // Runs a pending load and republishes the current selection
    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()

        // This is null when nothing is selected, and then the selection in the view model is
        // cleared.
        val giftItem = adapter.getSelectedGift()?.backpackGift
        viewModel.emitSelectGiftItem(giftItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        streamingRepository = LiveService.instance.streamingRepository
        setupRecyclerView()
        observeGiftCountChanges()
    }

    private fun observeGiftCountChanges() {
        // Count changes from the shared view model are applied in place to the matching adapter
        // items.
        viewModel.giftCountChangedEvent.collectIn(this) { pair ->
            adapter.updateGiftCount(pair)
        }
    }

    private fun setupRecyclerView() {
        // A reconnect tap on the error state simply reruns the whole load.
        binding.emptyView.Builder()
            .setReconnectListener { loadGifts() }
            .attachDelegate()

        /**
         *    parent
         *   ----------------------------------------------------------------------------------
         *  | gap | item | spacing | item | spacing | item | spacing | item | gap |
         *
         */
        val gapLR = DimensionUtils.dpToPxInt(15)
        val totalGapLR = gapLR * 2

        val parentWidth: Int = (DimensionUtils.contextHelper(binding.root.context).screenWidth)
        val itemTotalWidths: Int =
            4 * DimensionUtils.getDimensionPixelSize(App.context, R.dimen.live_gift_panel_item_width)

        // Four items leave three inner spacings, and adding 0.5 before the truncating toInt rounds
        // to nearest. Example: screen 1080, items 4×220=880, gaps 2×45=90 gives 110/3=36.67, which
        // becomes 37.
        itemSpacing = ((parentWidth - itemTotalWidths - totalGapLR).toFloat() / 3 + 0.5f).toInt()

        val binding = binding
        val itemAnimator = binding.recyclerView.itemAnimator
        // Turning off change animations stops in-place count or free-gift updates from
        // cross-fading the cell.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        val context: Context = this.requireContext()

        // This must stay equal to the 4 used in itemTotalWidths, or the spacing math no longer
        // matches the grid.
        val spanCount: Int = 4

        gridLayoutManager = GridLayoutManagerFixed(context, spanCount)

        binding.recyclerView.apply {
            layoutManager = gridLayoutManager
            addItemDecoration(
                GridSpacingDecoration.Builder()
                    .setSpacing(itemSpacing, DimensionUtils.dpToPxInt(5))
                    .build()
            )
            adapter = this@LiveGiftBackpackFragment.adapter
        }

    }

    private fun loadGifts() {
        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and never touches a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = streamingRepository
            // With no repository, the current adapter contents decide whether the empty view or
            // the list is shown.
            if (repository == null) {
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
                return@launch
            }
            val st = repository.fetchGiftItems()

            // Only the upstream fetch moves to IO; the error callback and collect still run on the
            // main thread, where they touch views.
            st.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    binding.emptyView.showError(adapter.isEmpty(), message)
                }
                .collect { resp ->
                    adapter.setGifts(resp, 0)
                    binding.emptyView.showEmptyOrContent(adapter.isEmpty())
                }

        }
    }


    private fun claimGift(id: String) {
        // With no repository, the method shows a fixed toast and returns without launching
        // anything.
        val repository = this.streamingRepository ?: run {
            ToastUtils.showMessage("领取失败")
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val s = repository.sendGift(id)
            s.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastUtils.showMessage(message)
                }
                .collect {
                    // The free gift is read from the repository only after the send emits, then
                    // pushed to the stream view model if present and to the adapter.
                    val newFreeGift = repository.backPackFreeGift
                    val giftViewModel: LiveStreamViewModel? =
                        LiveService.instance.streamingViewModel
                    if (giftViewModel != null) {
                        giftViewModel.emitFreeGiftChanged(newFreeGift)
                    }
                    adapter.replaceFreeGift(newFreeGift)
                }
        }

    }

    private inner class GiftItemListener : GiftBackpackAdapter.Callback {
        override fun onSelected(position: Int?) {
            // Selection changes are only handled while the view is resumed
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // A null or negative position means the selection was cleared.
                if (position != null && position >= 0) {
                    // Scrolling keeps the newly selected cell visible before the selection is
                    // published.
                    gridLayoutManager.scrollToPosition(position)
                    viewModel.emitSelectGiftItem(adapter.getSelectedGift()?.backpackGift)
                } else {
                    viewModel.emitSelectGiftItem(null)
                }
            }
        }

        override fun onReceiveGift(id: String) {
            claimGift(id)
        }
    }

}
