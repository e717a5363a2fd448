/*
 * Shows a bottom-sheet list of message threads that loads pages by cursor and keeps merging fresh
 * updates into what is already shown. The polling controller's first callback asks the footer page
 * loader to start a page, which comes back through onCursorReceived. Its second callback runs
 * mergeMessageUpdate. Both paths run repository flows on the IO dispatcher and report results to
 * the page loader, which feeds the adapter and the empty view. Each page load restarts polling and
 * cancels any running update, and polling starts only after the views are set up and stops with
 * the view.
 */
package app.lanravel.real.ui.live.dialog

import app.support.DeviceUtils
import app.support.WindowUtils
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RecyclerPageBinding2
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.notify.MessageThreadPageRepository
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import compat.ColorCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.support.viewBinding
import app.gift.view.GiftSelectionEntry
import paging.FooterPageLoader
import polling.PagePollingController
import app.message.thread.MessageThreadAdapter
import app.bitmap.codec.setHeight

class LiveMessageThreadPageDialogFragment : BottomSheetPage(R.layout.fragment_live_message_thread_page),
    CursorListener {

    companion object {

        fun newInstance(): LiveMessageThreadPageDialogFragment = LiveMessageThreadPageDialogFragment()
    }

    /**
     * Binds through the single shared ViewBinder instance.
     */
    private val binding by viewBinding(ViewBinder.instance)

    /**
     * Holds the running update so polling never starts a second one alongside it, and so a page
     * load can cancel it.
     */
    private var updateJob: Job? = null
    /**
     * Assigned in onCreate, so any load that ran before then would throw.
     */
    private lateinit var repository: MessageThreadPageRepository

    private val pageLoader = FooterPageLoader<GiftSelectionEntry>()

    /**
     * Lazy because itemClickListener is declared further down and is still null while initializers
     * reach this line. First access comes in setupViews, after construction has finished.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MessageThreadAdapter(itemClickListener)
    }
    /**
     * The first lambda starts a fresh page through the CursorListener callback, and the second
     * merges updates into the current list.
     */
    private val pageController = PagePollingController(
        { pageLoader.initPage(this) },
        { mergeMessageUpdate() }
    )

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If either view is missing, the method returns before the layout listener, background and
        // system bars are set up.
        val coordinator = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheetView =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        coordinator.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            centerBottomSheet(bottomSheetView, dialog, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        val context = requireContext()
        val color = ColorCompat.resolveColor(binding.root.context, R.color.theme_surface)
        bottomSheetView.background = CornerSurfaceDrawable(context, backgroundColor = color)

        val window = dialog.window
        // The light status bar style is requested only outside night mode.
        WindowUtils.setupSystemBars(window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    private fun centerBottomSheet(bottomSheetView: ViewGroup, dialog: BottomSheetDialog, view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val height = bottom - top
        // The sheet takes the lower half of the coordinator's height. A 1600 px coordinator gives
        // 800 px, and this is recomputed on every layout change.
        val padding = height / 2
        bottomSheetView.setHeight(height - padding)

        val behavior = dialog.behavior
        // Peek height equals the sheet height, so the collapsed state shows the whole sheet.
        behavior.peekHeight = height - padding
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    private fun setupViews() {
        binding.closeView.setOnClickListener {
            onDismissClick(it)
        }
        // A retry from the empty view is routed through the page loader.
        binding.emptyView.Builder().setReconnectListener {
            pageLoader.refreshPage()
        }.attachDelegate(pageLoader)
        binding.recyclerView.apply {
            val animator = itemAnimator
            if (animator is SimpleItemAnimator) {
                // Turning off change animations stops updated rows from cross-fading on each
                // merge.
                animator.supportsChangeAnimations = false
            }
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(
                requireContext()
            )
            // The qualified name is needed because inside apply, adapter means the RecyclerView's
            // own property. The list gets the adapter returned by the loader, which wraps ours.
            adapter = pageLoader.attachAdapter(this@LiveMessageThreadPageDialogFragment.adapter)
        }
    }

    private fun mergeMessageUpdate() {
        // Skips this poll when the previous update has not finished yet.
        if (updateJob?.isActive == true) return
        updateJob = viewLifecycleOwner.lifecycleScope.launch {
            // Passes the number of rows shown, so the update request is sized to the current list.
            repository.getUpdatePageData(adapter.itemCount)
                .map {
                    repository.appendPageData(it, adapter.currentItems(), adapter.hasMore)
                }.flowOn(Dispatchers.IO)
                .onCompletion { pageLoader.finishLoading() }
                .catchNetworkWithCallback {
                    pageLoader.loadError(it)
                }.collect {
                    pageLoader.loadSuccess(it)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        repository = MessageThreadPageRepository()
    }

    override fun onCursorReceived(cursor: String?) {
        // Cancels the update so that a merge based on the old list cannot land after this page.
        updateJob?.cancel()

        viewLifecycleOwner.lifecycleScope.launch {
            repository.getNextPageData(cursor)
                .map {
                    repository.mergeThreads(
                        it,
                        if (cursor == null) listOf() else adapter.currentItems(),
                    )
                }.flowOn(Dispatchers.IO)
                .onCompletion { pageLoader.finishLoading() }
                .catchNetworkWithCallback {
                    // Polling restarts on both error and success, so the next update is timed from
                    // this load.
                    pageController.restart()
                    pageLoader.loadError(it)
                }. collect {
                    pageController.restart()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Polling is stopped before the controller is released.
        pageController.stop()
        pageController.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Starts only after setupViews, so the adapter and empty view are attached before the
        // first load reports.
        pageController.start()
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * A single stateless instance serves every binding.
     */
    private class ViewBinder : (View) -> RecyclerPageBinding2 {

        override fun invoke(view: View): RecyclerPageBinding2 = RecyclerPageBinding2.bind(view)

        companion object {
            val instance = ViewBinder()
        }
    }

    /**
     * Opens the detail screen for the clicked thread, using the uuid of its boxes.
     */
    private inner class OpenMessageDetailAction: (GiftSelectionEntry, Int) -> Unit {

        override fun invoke(
            messageThreadComposite: GiftSelectionEntry,
            position: Int
        ) {
            openMessageDetail(messageThreadComposite, position)
        }
        fun openMessageDetail(messageThreadComposite: GiftSelectionEntry, position: Int) {
            val context = requireContext()
            val uuid = messageThreadComposite.boxes.uuid
            MessageDetailActivity.openByUuid(context, uuid)
        }
    }
    private val itemClickListener = object : MessageThreadAdapter.Listener {
        // Created once per listener and returned from every get of onMessageItemClick.
        private val clickHandler = OpenMessageDetailAction()

        override val onMessageItemClick: (GiftSelectionEntry, Int) -> Unit
            get() = clickHandler

    }
}
