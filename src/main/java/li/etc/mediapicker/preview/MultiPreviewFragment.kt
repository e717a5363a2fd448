/*
 * Shows the picker's media as a horizontal, snap-paged preview that opens at a position passed in
 * the arguments, with a toolbar and a bottom strip that follow the current page. On view creation
 * it takes the shared PickerState and MediaPickerAdapter from the hosting PickerActivity, builds a
 * ThumbnailAdapter behind a FooterPagingAdapter, and seeds it with the grid adapter's current
 * items, cursor and has-more flag. When the footer reports a cursor, the fragment asks the
 * activity view model for the next page, and the results come back through itemsAppendEvent. Check
 * and confirm actions go to the view model, and mediaCheckConfirmEvent refreshes the strip and the
 * confirm count. One-shot differ listeners fix the scroll position after the first delivery and
 * after each append.
 */
package li.etc.mediapicker.preview

import app.album.picker.MediaPickerAdapter
import app.album.picker.RetryLoadStateAdapter
import app.album.picker.ThumbnailAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import flows.collectIn
import footer.FooterPagingAdapter
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.AsyncPagedDiffer
import app.etc.mediapicker.MediaPickerViewModel
import app.etc.mediapicker.PickerActivity
import li.etc.mediapicker.databinding.MpFragmentPickerMultiPreviewBinding
import media.album.MediaItem
import app.paging.CursorListener
import picker.PickerAnimations
import picker.PickerIds
import picker.media.PickerState
import app.lanravel.real.R
import live.ui.snap.SnapScrollListener
import app.support.FragmentHelper
import app.support.WindowUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding

class MultiPreviewFragment : Fragment(R.layout.picker_multi_preview), CursorListener {

    private val viewBinding by viewBinding(MpFragmentPickerMultiPreviewBinding::bind)

    private val activityViewModel by activityViewModels<MediaPickerViewModel>()

    /**
     * Index opened from the grid, read from the arguments and used only by changeObserver.
     */
    private var position = 0

    /**
     * Assigned in onViewCreated before any setup step runs; reading it earlier throws.
     */
    private lateinit var repository: PickerState

    private lateinit var previewAdapter: ThumbnailAdapter
    private lateinit var mediaAdapter: MediaPickerAdapter

    /**
     * Tracks the snapped page; the check button acts on its currentPosition rather than on a
     * passed index.
     */
    private var pageChangeCallback = PageChangeCallback()

    private val toolbarController = PreviewToolbarController(
        object : PreviewToolbarController.ToolbarCallback {
            override val navigationClickListener: () -> Unit = { requireActivity().onBackPressed() }
            override val confirmClickListener: () -> Unit = {
                activityViewModel.emitMultiConfirm()
            }
        })

    private val stripController = PreviewStripController(
        object : PreviewStripController.StripCallback {
            // Inverts the page's current membership in multiSelectedStore; if there is no item at
            // that index, nothing is emitted. The UI only changes once mediaCheckConfirmEvent
            // comes back.
            override val checkClickListener: () -> Unit = {
                val position = pageChangeCallback.currentPosition
                previewAdapter.getItemAt(position)?.let { item ->
                    val isChecked = repository.multiSelectedStore.contains(item)
                    activityViewModel.emitMediaCheck(!isChecked, item, position)
                }
            }
            override val itemClickListener: (item: MediaItem) -> Unit = { item ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The lookup runs on Dispatchers.Default, and the scroll then runs back on the
                    // main thread; the coroutine is tied to the view lifecycle, so it is cancelled
                    // if the view goes away first.
                    val index = withContext(Dispatchers.Default) {
                        previewAdapter.indexOfItem(item)
                    }
                    viewBinding.mpPreviewList.scrollToPosition(index)
                }
            }
        })

    private val pageLoader = FooterPagingAdapter()
    private val snapHelper = PagerSnapHelper()

    /**
     * The cursor value is ignored; the view model decides what the next page is.
     */
    override fun onCursorReceived(cursor: String?) {
        activityViewModel.emitLoadNextPage()
    }

    private fun setupPreviewPager() {
        val thumbSize = repository.thumbSize
        previewAdapter = ThumbnailAdapter(thumbSize)
        previewAdapter.clickListener = View.OnClickListener { onPreviewClick(it) }

        viewBinding.mpPreviewList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            // Adapter positions past the last media item belong to the retry footer, which
            // insertObserver relies on.
            adapter = pageLoader.attachAdapter(previewAdapter, RetryLoadStateAdapter())
        }

        // Snapping makes each fling land on one page, so findSnapView returns the page in view.
        snapHelper.attachToRecyclerView(viewBinding.mpPreviewList)

        viewBinding.mpPreviewList.addOnScrollListener(pageChangeCallback)
    }

    private fun onPreviewClick(view: View) {
        toggleBars()
    }

    // Keeps the current page in place when items are appended while the footer is snapped.
    private val insertObserver = object : AsyncPagedDiffer.Listener {
        override fun onChanged(oldSize: Int, newSize: Int) {
            if (oldSize < newSize) {
                val snapView = snapHelper.findSnapView(viewBinding.mpPreviewList.layoutManager)
                if (snapView != null) {
                    val viewHolder = viewBinding.mpPreviewList.findContainingViewHolder(snapView)
                    // Example: 20 items with the footer snapped at 20; after an append to 40 the
                    // footer sits at 40, which equals newSize, so the list moves to 20, the first
                    // new item.
                    if (viewHolder?.absoluteAdapterPosition ?: -1 == newSize) {
                        viewBinding.mpPreviewList.scrollToPosition(oldSize)
                    }
                }
            }
            // Runs once per append; observeFlows adds it again before every loadSuccess.
            previewAdapter.differ.removeListener(this)
        }
    }

    private fun observeFlows() {
        activityViewModel.itemsAppendEvent.collectIn(viewLifecycleOwner) { listResult ->
            previewAdapter.differ.addListener(insertObserver)
            pageLoader.loadSuccess(listResult)
            pageLoader.finishLoading()
        }

        activityViewModel.mediaCheckConfirmEvent.collectIn(viewLifecycleOwner) {
            stripController.onCurrentChanged(it.item, repository)
            toolbarController.updateConfirmCount(repository)
        }
    }

    private fun applyWindowInsets() {
        viewBinding.root.setWindowInsetsListener { _, windowInsets ->
            viewBinding.mpToolbarLayout.root.updatePadding(
                top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            )
            // Ignoring visibility keeps the bottom padding when toggleBars hides the navigation
            // bar, so the bar does not jump.
            viewBinding.mpBottomBar.root.updatePadding(
                bottom = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom
            )
        }
    }

    // Scrolls to the opened position once the initial list has been delivered.
    private val changeObserver = object : AsyncPagedDiffer.Listener {
        override fun onChanged(oldSize: Int, newSize: Int) {
            // If the opened index is not inside the delivered list, the pager stays at the start.
            if (position < newSize) {
                viewBinding.mpPreviewList.scrollToPosition(position)
            }
            previewAdapter.differ.removeListener(this)
        }
    }

    private fun requestMorePages() {
        toolbarController.bindConfirmText(repository)
        stripController.bindRepository(repository)
        // Added before initPage so the first delivery of the seeded items triggers the scroll to
        // the opened position.
        previewAdapter.differ.addListener(changeObserver)
        pageLoader.initPage(
            this,
            mediaAdapter.currentItems(),
            mediaAdapter.currentCursor,
            mediaAdapter.currentHasMore
        )
    }

    /**
     * Returns early when there is no view, for example for a late click. The toolbar slides up by
     * its own height and the bottom bar slides down by its height over 200 ms, and the system bars
     * follow.
     */
    fun toggleBars(forceVisible: Boolean = false) {
        if (!hasViewLifecycleOwner()) return
        // Bars are shown again unless the toolbar currently sits at its resting position.
        val goingVisible = forceVisible || viewBinding.mpToolbarLayout.root.translationY != 0f
        viewBinding.mpToolbarLayout.root.animate()
            .translationY(if (goingVisible) 0f else -viewBinding.mpToolbarLayout.root.height.toFloat())
            .setDuration(200)
            .start()
        viewBinding.mpBottomBar.root.animate()
            .translationY(if (goingVisible) 0f else viewBinding.mpBottomBar.root.height.toFloat())
            .setDuration(200)
            .start()
        if (goingVisible) {
            WindowUtils.showSystemBars(requireActivity().window)
        } else {
            WindowUtils.hideSystemBars(requireActivity().window)
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this fragment always shows every bar, whatever state they were left in.
        toggleBars(forceVisible = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when the key is missing, so the pager then opens at the first item.
        position = requireArguments().getInt(BUNDLE_POSITION)
        // The host must be a PickerActivity, or the cast throws.
        repository = (requireActivity() as PickerActivity).repository
        mediaAdapter = (requireActivity() as PickerActivity).mediaAdapter
        applyWindowInsets()
        setupPreviewPager()
        toolbarController.bindView(viewBinding.mpToolbarLayout)
        stripController.bindView(viewBinding.mpBottomBar)
        observeFlows()
        requestMorePages()
    }

    inner class PageChangeCallback : SnapScrollListener() {
        /**
         * Each settled page updates the title, using its position, and refreshes the strip for
         * that item; the item can be null on the footer.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val item = previewAdapter.getItemAt(position)
            toolbarController.updatePageTitle(item, position, repository)
            stripController.onItemChanged(item, repository)
        }
    }

    companion object {
        private const val BUNDLE_POSITION = "BUNDLE_POSITION"

        /**
         * Replaces the picker container and adds the transaction to the back stack, so Back
         * returns to the previous fragment. The same enter and exit pair is used for the pop.
         */
        fun show(context: FragmentActivity, position: Int) {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_POSITION, position)

            FragmentHelper.from(context.supportFragmentManager)
                .replace(
                    FragmentHelper.withFragmentClass(
                        containerViewId = PickerIds.containerId,
                        classLoader = context.classLoader,
                        fragmentClass = MultiPreviewFragment::class.java
                    ).arguments(bundle)
                        .animations(
                            intArrayOf(
                                PickerAnimations.enterAnimation, PickerAnimations.exitAnimation,
                                PickerAnimations.enterAnimation, PickerAnimations.exitAnimation
                            )
                        )
                        .addToBackStack()
                )
        }
    }
}
