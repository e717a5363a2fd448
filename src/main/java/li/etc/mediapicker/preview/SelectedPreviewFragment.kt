/*
 * Shows the picker's multi-selected items as a horizontal list that snaps one page at a time, with
 * a toolbar and a bottom strip laid over it. onViewCreated takes the shared PickerState from the
 * hosting PickerActivity, then sets up insets, the list, both controllers, the check-event
 * collection and the initial data. Page changes from the scroll listener update the strip. Strip
 * clicks scroll the list, and check clicks go through the activity-scoped view model, whose
 * confirm events refresh the strip and the confirm count. Tapping a page shows or hides the bars
 * and the system bars.
 */
package li.etc.mediapicker.preview

import app.album.picker.ThumbnailAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper
import flows.collectIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.PageResult
import app.etc.mediapicker.MediaPickerViewModel
import app.etc.mediapicker.PickerActivity
import app.lanravel.real.R
import li.etc.mediapicker.databinding.MpFragmentPickerMultiPreviewBinding
import media.album.MediaItem
import picker.media.PickerState
import live.ui.snap.SnapScrollListener
import app.support.FragmentHelper
import app.support.hasViewLifecycleOwner
import app.support.WindowUtils
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener

/**
 * Fragment that previews the selected media items in a horizontal snapping list,
 * with a top toolbar and a bottom bar.
 */
class SelectedPreviewFragment : Fragment(R.layout.mp_fragment_picker_multi_preview) {

    private val viewBinding by viewBinding(MpFragmentPickerMultiPreviewBinding::bind)

    private val viewModel by activityViewModels<MediaPickerViewModel>()

    /**
     * Set at the start of onViewCreated. Every controller binding, listener and page callback
     * reads it afterwards, so any use before that throws.
     */
    private lateinit var repository: PickerState

    private lateinit var previewAdapter: ThumbnailAdapter

    private val snapHelper = PagerSnapHelper()

    /**
     * Its currentPosition is the page that the check button acts on.
     */
    private var pageChangeCallback = PageChangeCallback()


    /**
     * Built with the fragment, but its lambdas only reach the activity and view model when
     * clicked.
     */
    private val toolbarPresenter = PreviewToolbarController(object : PreviewToolbarController.ToolbarCallback {

        override val navigationClickListener: () -> Unit =
            { requireActivity().onBackPressed() }

        override val confirmClickListener: () -> Unit =
            { viewModel.emitMultiConfirm() }
    })


    private val bottomBarPresenter =
        PreviewStripController(object : PreviewStripController.StripCallback {


            override val itemClickListener: (MediaItem) -> Unit = {
                viewLifecycleOwner.lifecycleScope.launch {

                    // The index lookup runs off the main thread. Scrolling resumes on the main
                    // thread, inside the view's lifecycle scope, so a destroyed view cancels it.
                    val index = withContext(Dispatchers.Default) {
                        previewAdapter.indexOfItem(it)
                    }

                    viewBinding.previewPage.scrollToPosition(index)
                }
            }


            override val checkClickListener: () -> Unit = checkListener@{
                val position = pageChangeCallback.currentPosition
                // If the current position has no item, nothing is emitted.
                val item = previewAdapter.getItemAt(position) ?: return@checkListener
                val selected = repository.multiSelectedStore.contains(item)
                // Sends the inverse of the item's current membership, so checking a selected item
                // unselects it.
                viewModel.emitMediaCheck(!selected, item, position)
            }
        })


    private fun setupRecyclerView() {

        previewAdapter = ThumbnailAdapter(repository.thumbSize)
        previewAdapter.clickListener = View.OnClickListener { toggleToolbar() }

        viewBinding.previewPage.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = previewAdapter

            // Makes each fling settle on a single page, which is what lets the scroll listener
            // report one selected position.
            snapHelper.attachToRecyclerView(viewBinding.previewPage)

            addOnScrollListener(pageChangeCallback)
        }
    }


    /**
     * Refreshes the bottom bar and the confirm count whenever a media check is confirmed.
     */
    private fun observeMediaCheckEvents() {

        // Collection is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.mediaCheckConfirmEvent.collectIn(viewLifecycleOwner) {

            bottomBarPresenter.onCurrentChanged(it.item, repository)

            toolbarPresenter.updateConfirmCount(repository)
        }
    }


    /**
     * Applies the window insets to the padding of the toolbar and the bottom bar.
     */
    private fun applyWindowInsets() {

        viewBinding.root.setWindowInsetsListener { _, insets ->

            viewBinding.mpToolbarLayout.root.apply {
                // Plain getInsets gives zero while the status bar is hidden, so the toolbar's top
                // padding shrinks when toggleToolbar hides the system bars.
                val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                setPadding(paddingLeft, topInset, paddingRight, paddingBottom)
            }

            viewBinding.mpBottomBar.root.apply {
                // Ignoring visibility keeps the navigation-bar padding even while the system bars
                // are hidden, so the bottom bar doesn't jump.
                val bottom = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom
                setPadding(paddingLeft, paddingTop, paddingRight, bottom)
            }
        }
    }


    private fun bindPreviewData() {

        toolbarPresenter.bindConfirmText(repository)

        bottomBarPresenter.bindRepository(repository)

        val items = repository.multiSelectedStore.data
        // The whole selected list is submitted at once rather than loaded in pages.
        previewAdapter.submitResult(PageResult(items, null, false), true)
    }


    /**
     * Shows or hides the toolbar, the bottom bar and the system bars; [forceVisible] always shows them.
     */
    private fun toggleToolbar(forceVisible: Boolean = false) {

        // Page clicks or onResume can arrive when no view exists. Without this guard, the binding
        // access below would fail.
        if (!hasViewLifecycleOwner()) return

        // Visibility comes from the toolbar's offset. For example, with a 120-pixel toolbar,
        // hiding moves it to -120. The next call then sees a nonzero offset and shows it again. A
        // bar that is partway through animating also counts as hidden.
        val isTopVisible =
            viewBinding.mpToolbarLayout.root.translationY == 0.0f

        val needHide = isTopVisible && !forceVisible

        viewBinding.mpToolbarLayout.root.animate()

            .translationY(if (needHide) -viewBinding.mpToolbarLayout.root.height.toFloat() else 0f)
            .setDuration(200)
            .start()

        viewBinding.mpBottomBar.root.animate()

            .translationY(if (needHide) viewBinding.mpBottomBar.root.height.toFloat() else 0f)
            .setDuration(200)
            .start()

        if (needHide) WindowUtils.hideSystemBars(requireActivity().window)
        else WindowUtils.showSystemBars(requireActivity().window)
    }


    override fun onResume() {
        super.onResume()

        // Each resume brings back the bars and the system bars, even if they were hidden before.
        toggleToolbar(true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Works only while the fragment is hosted by PickerActivity; any other host fails the
        // cast.
        repository = (requireActivity() as PickerActivity).repository

        applyWindowInsets()

        setupRecyclerView()

        toolbarPresenter.bindView(viewBinding.mpToolbarLayout)

        bottomBarPresenter.bindView(viewBinding.mpBottomBar)

        observeMediaCheckEvents()

        bindPreviewData()
    }


    companion object Launcher {

        /**
         * Replaces the contents of fragment_container and adds the change to the back stack, so
         * the toolbar's back navigation returns to the previous screen.
         */
        fun launch(context: FragmentActivity) {

            val type = SelectedPreviewFragment::class.java

            FragmentHelper.from(context.supportFragmentManager).replace(
                FragmentHelper.withFragmentClass(R.id.fragment_container, context.classLoader, type)
                    .animations(
                        intArrayOf(
                            R.anim.preview_enter,
                            R.anim.preview_exit,
                            R.anim.preview_enter,
                            R.anim.preview_exit
                        )
                    )
                    .addToBackStack()
            )
        }
    }


    inner class PageChangeCallback : SnapScrollListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // The item can be null, and it is still passed to the strip controller.
            val item = previewAdapter.getItemAt(position)
            bottomBarPresenter.onItemChanged(item, repository)
        }
    }
}
