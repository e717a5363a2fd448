/*
 * Shows one gift category as a four-column grid and publishes the chosen gift and an optional
 * floating weekly leaderboard to a GiftViewModel shared with the activity. The gift list comes
 * from the streaming repository's flow into GiftListAdapter, and taps come back through
 * GiftItemListener into selectGiftAt and showLeaderboardAt. The repository's lastGiftSelectModel
 * is shared state: onResume and selectGiftAt write it, and loadGiftSelection reads it to pick the
 * first selected index. The leaderboard rectangle comes from the item's laid-out view, or is
 * estimated from column arithmetic when that view is not attached.
 */
package app.lanravel.real.ui.live.gift.panel

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.dialog2.TrackedFragment
import wg.GridSpacingDecoration
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import app.live.gift2.GiftListAdapter
import app.gift2.LiveFloatWeeklyGiftModel
import app.gift2.LiveWeeklyGiftModel
import app.support.contextHelper
import app.support.getDimensionPixelSize
import app.support.viewBinding
import app.util2.dpToPxInt
import livegift.GiftViewModel

/**
 * Converted to pixels and added to both top and bottom of every rectangle built in getItemRect.
 */
private const val LIVE_GIFT_LEADER_BOARD_TOP_OFFSET_DP = 262

class LiveGiftPageFragment : TrackedFragment(R.layout.fragment_live_gift_page) {

	private val binding by viewBinding(EmptyRecyclerBinding::bind)

	/**
	 * Scoped to the activity, so every page and the hosting panel read and write the same
	 * selection and leaderboard state.
	 */
	private val giftViewModel by createViewModelLazy(
		GiftViewModel::class,
		{ requireActivity().viewModelStore },
		{ requireActivity().defaultViewModelCreationExtras },
		{ requireActivity().defaultViewModelProviderFactory })

	private val adapter by lazy(LazyThreadSafetyMode.NONE) {
		GiftListAdapter().apply { callback = GiftItemListener() }
	}
	private lateinit var lazyDataHelper: LazyLoadController

	// Arguments
	private lateinit var categoryUuid: String
	private var extraData: String? = null

	// Dimensions
	private var columnGap: Int = 0

	// LayoutManager
	private lateinit var gridLayoutManager: GridLayoutManager

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Its load callback uses viewLifecycleOwner, so the load must only run while a view
		// exists, as it does from onResume.
		lazyDataHelper = LazyLoadController({ loadGiftSelection() })
	}

	override fun onDestroyView() {
		lazyDataHelper.markLazyFetch()
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		lazyDataHelper.runDeferredLoad()
		// Writes this page's category and current gift into the shared model and republishes the
		// gift. Nothing is written when the repository or its model is null.
		LiveService.instance.streamingRepository?.lastGiftSelectModel?.apply {
			lastSelectedCategoryUuid = categoryUuid
			adapter.getSelectedGift()?.also { gift ->
				lastSelectedGiftUuid = gift.uuid
				giftViewModel.emitSelectGiftItem(gift)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireArguments().apply {
			// A missing category argument throws here. extraData stays null when newInstance
			// received a null or empty gift uuid.
			categoryUuid = requireNotNull(getString(BUNDLE_ARG_UUID))
			extraData = getString(BUNDLE_ARG_EXTRA)
		}
		setupRecycler()
	}

	// Recycler
	private fun setupRecycler() {
		binding.apply {
			emptyView.Builder().setReconnectListener { loadGiftSelection() }.attachDelegate()
			// Splits the width left after four tiles and two 15dp margins across three gaps,
			// rounded. Example: 1080px screen, 240px tiles, 45px margins gives (1080 - 960 - 90) /
			// 3 = 10.
			columnGap = ((root.context.contextHelper().screenWidth - 4 * App.Companion.context.getDimensionPixelSize(R.dimen.live_gift_panel_item_width) - 2 * 15.dpToPxInt()) / 3f + 0.5f).toInt()
			recyclerView.run {
				(itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
				// The span count of 4 must match the `% 4` column arithmetic in getItemRect.
				gridLayoutManager = GridLayoutManagerFixed(requireContext(), 4)
				layoutManager = gridLayoutManager
				addItemDecoration(GridSpacingDecoration.Builder().
				setSpacing(columnGap, 5.dpToPxInt()).build())
				adapter = this@LiveGiftPageFragment.adapter
				addOnScrollListener(object : RecyclerView.OnScrollListener() {
					// Dismiss the leaderboard if grid is dragging
					override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
						// Emits null only while a leaderboard is showing, so idle drags do not
						// re-emit.
						if (newState == RecyclerView.SCROLL_STATE_DRAGGING && giftViewModel.floatLeaderBoard.value != null) {
							giftViewModel.emitFloatLeaderBoard(null)
						}
					}
				})
			}
		}
	}

	// Collects the gifts of this category and restores the selected one
	private fun loadGiftSelection() {
		viewLifecycleOwner.lifecycleScope.launch {
			val repository = LiveService.instance.streamingRepository
			// Without a repository, only the empty-or-content state is updated.
			if (repository == null) {
				binding.emptyView.showEmptyOrContent(adapter.isEmpty())
				return@launch
			}
			val giftModel = repository.lastGiftSelectModel
			val flow = repository.fetchGiftList(categoryUuid).flowOn(Dispatchers.IO).catchNetworkWithCallback {
				binding.emptyView.showError(adapter.isEmpty(), it)
			}
			flow.collect { gifts ->
				val selectedIndex = extraData?.takeIf { it.isNotEmpty() }?.let { gifts.indexOfFirst { g -> g.uuid == it } }
					?: if (giftModel.lastSelectedCategoryUuid == categoryUuid) gifts.indexOfFirst { g -> g.uuid == giftModel.lastSelectedGiftUuid } else 0
				adapter.setGifts(gifts, selectedIndex.coerceAtLeast(0))
				binding.emptyView.showEmptyOrContent(adapter.isEmpty())
			}
		}
	}

	// Stores and publishes the gift selected at the given position
	private fun selectGiftAt(position: Int) {
		// Pages that are not resumed neither scroll nor overwrite the shared selection.
		if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
			gridLayoutManager.scrollToPosition(position)
			// Reads the adapter's selected gift rather than the position, so the adapter must
			// already hold the new selection.
			LiveService.instance.streamingRepository?.lastGiftSelectModel?.apply { lastSelectedGiftUuid = adapter.getSelectedGift()?.uuid }
			giftViewModel.emitSelectGiftItem(adapter.getSelectedGift())
		}
	}

	// Find the weekly champion data and show the floating leaderboard if needed
	private fun showLeaderboardAt(position: Int) {
		val service = LiveService.instance.streamingRepository
		val gift = adapter.getSelectedGift()
		if (gift == null || service == null) {
			giftViewModel.emitFloatLeaderBoard(null)
			return
		}
		val championData = service.giftThisWeekChampionMap[gift.uuid]
		if (championData == null) {
			giftViewModel.emitFloatLeaderBoard(null)
			return
		}
		// Re-emits only when a different champion entry is involved, or when nothing is floating.
		if (giftViewModel.currentFloatingLeaderBoardUuid != championData.uniqueUuid || giftViewModel.floatLeaderBoard.value == null) {
			// While a layout is pending, waits one layout pass so item positions are current. The
			// listener removes itself, so it runs once.
			if (binding.root.isInLayout || binding.root.isLayoutRequested) binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
					v.removeOnLayoutChangeListener(this)
					showFloatingLeaderBoard(championData, position)
				}
			}) else showFloatingLeaderBoard(championData, position)
		}
	}

	private fun showFloatingLeaderBoard(championData: LiveWeeklyGiftModel, position: Int) {
		val rect = getItemRect(position)
		if (rect == null) {
			giftViewModel.emitFloatLeaderBoard(null)
		} else {
			giftViewModel.emitFloatLeaderBoard(LiveFloatWeeklyGiftModel(championData, rect))
		}
	}

	private fun getItemRect(
		position: Int
	): Rect? {
		val topOffset = LIVE_GIFT_LEADER_BOARD_TOP_OFFSET_DP.dpToPxInt()
		val view = gridLayoutManager.findViewByPosition(position)
		return if (view == null) {
			// Fallback for a position whose view is not attached
			if (position < 0 || position >= adapter.items.size) return null
			// Mirrors the grid: left = 15dp + column × (tile + gap). Example: position 6 is column
			// 2, so with 240px tiles, a 10px gap and a 45px margin, left = 45 + 480 + 20 = 545.
			// Top is always topOffset, whatever the row or scroll position.
			val column = position % 4
			val ctx = requireContext()
			val tileWidth = ctx.getDimensionPixelSize(R.dimen.live_gift_panel_item_width)
			val tileHeight = ctx.getDimensionPixelSize(R.dimen.live_gift_panel_item_height)
			val left = 15.dpToPxInt() + column * tileWidth + column * columnGap
			Rect(left, topOffset, left + tileWidth, topOffset + tileHeight)
		} else {
			// Shifts the attached view's bounds down by topOffset.
			Rect(view.left, view.top + topOffset, view.right, view.bottom + topOffset)
		}
	}

	inner class GiftItemListener : GiftListAdapter.OnSelectListener {
		override fun onSelected(position: Int) {
			selectGiftAt(position)
			showLeaderboardAt(position)
		}

		/**
		 * Scrolls and shows the leaderboard again without republishing the selection, and without
		 * the resumed check that selectGiftAt uses.
		 */
		override fun onReselected(position: Int) {
			gridLayoutManager.scrollToPosition(position)
			showLeaderboardAt(position)
		}
	}

	companion object {
		private const val BUNDLE_ARG_UUID = "bundle_uuid"
		private const val BUNDLE_ARG_EXTRA = "bundle_extra_data"

		fun newInstance(categoryUuid: String, initSelectGiftUuid: String?) = LiveGiftPageFragment().apply {
			arguments = Bundle().apply {
				putString(BUNDLE_ARG_UUID, categoryUuid)
				// Leaving an empty uuid out keeps extraData null, so restoring from
				// lastGiftSelectModel applies.
				if (!initSelectGiftUuid.isNullOrEmpty()) putString(BUNDLE_ARG_EXTRA, initSelectGiftUuid)
			}
		}
	}
}
