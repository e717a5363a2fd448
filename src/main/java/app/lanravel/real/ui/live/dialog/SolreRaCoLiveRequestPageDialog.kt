/*
 * Shows a bottom sheet listing the co-live requests of one live session, one cursor page at a
 * time, and opens a user card when a row's user is tapped. The live uuid comes from the arguments
 * set by newInstance and is read in onViewCreated before the list is set up. LazyLoadController
 * starts the first load, which hands this fragment to footerLoader as its CursorListener. Each
 * cursor then comes back to onCursorReceived, which fetches that page, maps it to LiveRequestItem
 * rows and reports the result to footerLoader.
 */
package app.lanravel.real.ui.live.dialog

import app.support.DeviceUtils
import app.support.WindowUtils
import app.live.request.LiveRequestAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RecyclerPageBinding2
import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.BottomSheetPage
import com.google.android.material.bottomsheet.BottomSheetDialog
import compat.ColorCompat
import app.drawable.CornerSurfaceDrawable
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.flow.catchNetworkWithCallback
import invite.RequestItem
import invite.RequestList
import requestitem.LiveRequestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.paging.CursorListener
import paging.FooterPageLoader
import app.support.FragmentUtils
import app.support.viewBinding
import app.decor.UserProfile

/**
 * 直播中观众查看的 CoLive 请求列表页。
 *
 * - 按游标分页加载请求列表（FooterPageLoader）
 * - 点击用户 → 弹出 LiveUserCardDialog
 */
class SolreRaCoLiveRequestPageDialog : BottomSheetPage(R.layout.fragment_live_viewer_request_page),
    CursorListener {

    val binding by viewBinding(RecyclerPageBinding2::bind)
    /**
     * Holds the paging state and receives loadSuccess, loadError and finishLoading from
     * onCursorReceived.
     */
    private val footerLoader = FooterPageLoader<LiveRequestItem>()
    private val lazyLoadController = LazyLoadController(firstLoadAction = {
        footerLoader.initPage(this)
    })


    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so this must only be first read on one
     * thread; setupRecycler reads it on the main thread.
     */
    private val requestAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveRequestAdapter(
            false,
            object : LiveRequestAdapter.LiveRequestCallback {
                // The accept action is a no-op in this list.
                override val onAcceptRequestListener: ((RequestItem) -> Unit) = {}

                // liveUuid is read when the row is clicked, after onViewCreated has set it.
                override val onItemClickListener: ((UserProfile) -> Unit) = { user ->
                    FragmentUtils.showDialog(
                        LiveUserCardDialog.newInstance(user, liveUuid),
                        LiveUserCardDialog::class.java,
                        parentFragmentManager,
                        false
                    )
                }

            },
        )
    }

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var liveUuid: String

    override fun onPause() {
        super.onPause()
        // Pairs with runDeferredLoad in onResume.
        lazyLoadController.markLazyFetch()

    }

    override fun onResume() {
        super.onResume()
        lazyLoadController.runDeferredLoad()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If either sheet view is missing, the method returns early and skips the sizing,
        // background and system bar setup.
        val coordinatorLayout =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheetContainer =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return
        // 弹窗高度与折叠高度都取协调布局高度的一半
        coordinatorLayout.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val halfHeight = (bottom - top) / 2
            // For example, with top 0 and bottom 1920 the sheet height and peek height both become
            // 960; the listener recomputes this on every layout change.
            bottomSheetContainer.setHeight(halfHeight)
            dialog.behavior.setPeekHeightIfChanged(halfHeight)
        }
        bottomSheetContainer.background = CornerSurfaceDrawable(
            requireContext(),
            backgroundColor = ColorCompat.getColor(
                binding.root.context,
                R.color.theme_surface
            )
        )
        // The status bar uses light icons only when the device is not in landscape.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isLandscape(resources))
    }

    override fun onCursorReceived(cursor: String?) {
        // The request runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            CoLiveApi.getRequests(
                liveUuid,
                cursor,
            ).map(::mapResponse)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs on success, error and cancellation, so the loader always
                    // leaves its loading state.
                    footerLoader.finishLoading()
                }.catchNetworkWithCallback {
                    // The no-result flag is cleared on both the error path and the success path.
                    lazyLoadController.clearNoResult()
                    footerLoader.loadError(it)
                }.collect {
                    lazyLoadController.clearNoResult()
                    footerLoader.loadSuccess(it)
                }
        }
    }

    private fun mapResponse(response: RequestList) = run {
        // associateBy keeps the last entry for a duplicate uuid.
        val requestMap = response.requests.associateBy { it.uuid }
        val userMap = response.users.associateBy { it.uuid }
        // Each page entry is a request uuid, joined to its request and both users. For example,
        // with page list [r1, r2], r2 is dropped if it is missing from requests or if either of
        // its users is missing.
        val list = response.page.list.mapNotNull {
            LiveRequestItem(
                requestMap[it] ?: return@mapNotNull null,
                userMap[(requestMap[it] ?: return@mapNotNull null).userUuid]
                    ?: return@mapNotNull null,
                userMap[(requestMap[it] ?: return@mapNotNull null).toUserUuid]
                    ?: return@mapNotNull null
            )
        }
        // The page's cursor and hasMore value are passed on unchanged, so footerLoader can tell
        // whether to ask for another page.
        PageResult(list, response.page.cursor, response.page.hasMore)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireNotNull throws if the argument is missing; this must run before any load, because
        // each request uses liveUuid.
        liveUuid = requireNotNull(requireArguments().getString(BUNDLE_UUID))
        setupRecycler()
    }

    private fun setupRecycler() {
        binding.closeView.setOnClickListener { dismiss() }
        // Reconnecting from the empty view reloads the list from the first page through
        // footerLoader.
        binding.emptyView.Builder().setReconnectListener { footerLoader.refreshPage() }.attachDelegate(footerLoader)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The RecyclerView gets the adapter returned by attachAdapter, which wraps
            // requestAdapter.
            adapter = footerLoader.attachAdapter(requestAdapter)
        }
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"
        /**
         * This is the only place BUNDLE_UUID is written; onViewCreated requires it.
         */
        fun newInstance(liveUuid: String) = SolreRaCoLiveRequestPageDialog().apply {
            arguments = Bundle().apply {
                putString(BUNDLE_UUID, liveUuid)
            }
        }
    }
}
