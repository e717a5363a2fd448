/*
 * Shows a bottom-sheet dialog page that lists message threads in a RecyclerView, with paging state
 * kept in a footer page loader that wraps the adapter. Data arrives two ways: on resume the
 * lazy-load controller can run loadMessages, and cursor callbacks run onCursorReceived to fetch a
 * first or later page from the repository. Both paths share one loadJob and report success, errors
 * and completion to the same loader. A layout listener on the dialog's coordinator keeps the sheet
 * and its peek height at half the coordinator's height.
 */
package app.solvivex

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetworkWithCallback
import app.gift.view.GiftSelectionEntry
import app.message.thread.MessageThreadDialogPageAdapter
import app.paging.CursorListener
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.binding.RecyclerPageBinding2
import app.lanravel.real.R
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.notify.MessageThreadPageRepository2
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import compat.ColorCompat
import lazyload.LazyLoadController
import paging.FooterPageLoader

/**
 * 聊天页面容器
 */
class MessageThreadPageFragment : BottomSheetPage(R.layout.fragment_live_message_thread_page), CursorListener {

    private val binding by viewBinding(RecyclerPageBinding2::bind)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { MessageThreadDialogPageAdapter(adapterListener) }
    /**
     * Paging state for the list; initViews attaches it to the adapter and the empty view, and both
     * loaders report results and errors into it.
     */
    private val messageItems = FooterPageLoader<GiftSelectionEntry>()
    private lateinit var repository: MessageThreadPageRepository2
    /**
     * Shared by both loaders: onCursorReceived cancels it before starting, while loadMessages
     * returns early if it is still active.
     */
    private var loadJob: Job? = null

    /**
     * requestData refreshes the loader with this fragment as the cursor listener, and loadData
     * starts the observing load.
     */
    private val pageController = LazyLoadController(
        requestData = { messageItems.refreshPage(this) },
        loadData = { loadMessages() },
    )

    private val adapterListener = object : MessageThreadDialogPageAdapter.OnMessageClickListener {

        // Opens the detail screen using the uuid found on the clicked entry's boxes.
        override val onMessageItemClick: (GiftSelectionEntry, Int) -> Unit = { messageThreadComposite, position ->
            MessageDetailActivity.openByUuid(requireContext(), messageThreadComposite.boxes.uuid)
            Unit
        }
    }

    companion object Factory {
        fun create6() = MessageThreadPageFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onViewCreated and onResume, so the lateinit is set before either
        // loader reads it.
        repository = MessageThreadPageRepository2()
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the controller decides each time the page returns whether a
        // deferred load is due.
        pageController.markLazyFetch()
        pageController.runDeferredLoad()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If either Material view is missing, the method returns early and the sheet keeps its
        // default size and background.
        val coordinatorLayout = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheet = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // Each coordinator layout pass resizes the sheet, so size changes such as rotation are
        // followed.
        coordinatorLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onBottomSheetLayoutChange(
                bottomSheet,
                dialog,
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
        }
        val drawable = CornerSurfaceDrawable(
            requireContext(), backgroundColor = ColorCompat.getColor(binding.root.context, R.color.theme_surface)
        )
        bottomSheet.background = drawable
        // Status bar icons are dark on light backgrounds outside night mode.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0x000000, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }


    override fun onCursorReceived(cursor: String?) {
        // Cancelling first lets a newer cursor replace an in-flight load instead of racing it.
        loadJob?.cancel()

        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // Only nullness matters here: a null cursor asks for the first page, and the cursor
            // text is not passed on.
            val loadFirstPage = cursor == null
            val flow = repository.loadPage(loadFirstPage)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so the loader always
                    // leaves its loading state.
                    messageItems.finishLoading()
                }
            // Network failures go to the fallback, which clears the no-result state and shows the
            // message, instead of ending the coroutine with an exception.
            flow.catchNetworkWithCallback(
                fallback = { message ->
                    pageController.clearNoResult()
                    messageItems.loadError(message)
                },
            ).collect { result ->
                pageController.clearNoResult()
                // join waits until the adapter has taken the page before the loader records the
                // message and refresh flag.
                messageItems.loadWithProcess(
                    processBlock = { adapter ->
                        (adapter as MessageThreadDialogPageAdapter)
                            .submitPage(result, messageItems.isRest()).join()
                    },
                    result.message,
                    result.isRefresh,
                )
            }
        }
    }

    private fun initViews() {
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.emptyView.ConnectionState()
            .retry { messageItems.refreshPage() }
            .bindTo(messageItems)
        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
        recyclerView.isVerticalScrollBarEnabled = false
        val layoutManager = LinearLayoutManagerFixed(requireContext())
        recyclerView.layoutManager = layoutManager
        // The RecyclerView uses whatever attachAdapter returns; processBlock later casts the
        // adapter it receives back to the message adapter.
        recyclerView.adapter = messageItems.attachAdapter(adapter)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun loadMessages() {
        // Skipping while a job is active stops repeated resumes from starting duplicate observers.
        if (loadJob?.isActive == true) return
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val flow = repository.observeThreads().flowOn(Dispatchers.IO)
                .onCompletion {
                    messageItems.finishLoading()
                }
            flow.catchNetworkWithCallback { message ->
                messageItems.loadError(message)
            }.collect { result ->
                messageItems.loadWithProcess(
                    processBlock = { adapter ->
                        (adapter as MessageThreadDialogPageAdapter)
                            .submitPage(result, false).join()
                    },
                    result.message,
                    result.isRefresh,
                )
            }
        }
    }

    private fun onBottomSheetLayoutChange(
        bottomSheetView: ViewGroup,
        dialog: BottomSheetDialog,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // With a coordinator 2000 px tall, the sheet becomes 1000 px and the peek height 1000 px,
        // so it opens at half height.
        val bottomSheetHeight = (bottom - top) / 2
        bottomSheetView.setHeight(bottomSheetHeight)
        dialog.behavior.setPeekHeightIfChanged(bottomSheetHeight)
    }
}
