/*
 * Shows a bottom sheet listing users page by page and lets the viewer share the current live
 * stream with one of them. onViewCreated reads the live uuid from the arguments, or dismisses if
 * it is missing, then connects the recycler to the footer page loader. The lazy load controller
 * starts the first page with this fragment as cursor listener, and onCursorReceived fetches and
 * parses each page. Tapping a row opens a user card; tapping share looks up a message thread and
 * then sends the live stream to it, behind a loading overlay.
 */
package app.lanravel.real.ui.live.page.share

import app.support.DeviceUtils
import app.support.WindowUtils
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RecyclerPageBinding2
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import app.decor.UserPageResult
import app.decor.UserProfile
import app.flow.catchNetworkWithCallback
import paging.FooterPageLoader
import lazyload.LazyLoadController
import lazyload.PageResult
import app.paging.CursorListener
import compat.getColorCompat
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.support.FragmentUtils
import app.support.viewBinding
import track.LiveTracker
import app.ui.userlist.UserListAdapter
import app.util.ToastUtils

class LiveShareUserPageDialogFragment :
    BottomSheetPage(R.layout.dialog_live_share_user_page),
    CursorListener {
    /**
     * Assigned only in onViewCreated, from a non-empty argument; share tracking and sending read
     * it afterwards.
     */
    private lateinit var liveUuid: String
    private val binding by viewBinding(RecyclerPageBinding2::bind)

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

    /*
     * 列表组件
     * */
    private val adapter: UserListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access in setupViews; NONE mode means no locking.
        UserListAdapter(
            object : UserListAdapter.ItemClickCallback {
                    // Passes the streaming repository's live uuid, which may be null, not this
                    // page's liveUuid.
                    override val onItemClickListener: ((UserProfile) -> Unit) = {
                        FragmentUtils.showDialog(
                            LiveUserCardDialog.newInstance(it, LiveService.instance.streamingRepository?.liveUuid),
                            LiveUserCardDialog::class.java,
                            parentFragmentManager,
                            false,
                        )
                    }
                    // The click is tracked before the share request starts.
                    override val onItemSharedClickListener: ((UserProfile) -> Unit) = {
                        LiveTracker.trackLiveShareUserClick(it.uuid, liveUuid)
                        shareToUser(it)
                    }
                },
        )
    }

    private val pageLoader =
        FooterPageLoader<UserProfile>()

    /**
     * The first load is deferred; onResume runs it and onDestroyView marks it to be fetched again.
     */
    private val loadController =
        LazyLoadController(
            firstLoadAction = {
                pageLoader.initPage(this@LiveShareUserPageDialogFragment)
            },
        )

    private fun setupViews() {
        binding.closeView.setOnClickListener { onCloseClick(it) }
        // Retry on the empty view refreshes the page loader from the start.
        binding.emptyView
            .Builder()
            .setReconnectListener { pageLoader.refreshPage() }
            .attachDelegate(pageLoader)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The page loader wraps the user adapter, and the recycler shows what it returns.
            adapter = pageLoader.attachAdapter(this@LiveShareUserPageDialogFragment.adapter)
        }
    }

    override fun onDialogCreated(
        dialog: BottomSheetDialog,
        savedInstanceState: Bundle?,
    ) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If either view is absent, sizing and the rounded background are both skipped.
        val coordinator =
            dialog.delegate.findViewById<ViewGroup>(R.id.coordinator)
                ?: return
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?: return
        // Example: a layout from top 0 to bottom 2000 gives peek 1000, so the sheet is 1000 tall
        // and peeks at 1000. This runs again on every layout change.
        coordinator.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            /* 高度取容器的一半 */
            val peek =
                (bottom - top) / 2
            bottomSheet.setHeight(peek)
            dialog.behavior.setPeekHeightIfChanged(peek)
        }
        bottomSheet.background =
            CornerSurfaceDrawable(
                requireContext(),
                backgroundColor = binding.root.context.getColorCompat(R.color.theme_surface),
            )
        // Navigation bar color 0 is fully transparent; dark status bar icons are used only outside
        // night mode.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun parseResponse(response: UserPageResult): PageResult<List<UserProfile>> {
        // Users keyed by uuid; if a uuid appears twice, the last profile wins.
        val usersByUuid =
            response.users
                .associateBy {
                    it.uuid
                }
        // Keeps the page's order and drops uuids with no profile, e.g. list [a, b, c] with users a
        // and c gives [a, c].
        val collection =
            response.page.list.mapNotNull { uuid ->
                usersByUuid[uuid]
            }
        return PageResult(
            collection,
            response.page.cursor,
            response.page.hasMore,
        )
    }

    override fun onCursorReceived(cursor: String?) {
        // Scoped to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi
                .unlockedUsers(
                    toMe = false,
                    target = "chat",
                    cursor = cursor,
                ).map { response ->
                    parseResponse(response)
                }.flowOn(Dispatchers.IO)
                .onCompletion { pageLoader.finishLoading() }
                .catchNetworkWithCallback {
                    // Cleared on both outcomes so the no-result state does not stick.
                    loadController.clearNoResult()
                    pageLoader.loadError(it)
                }.collect {
                    loadController.clearNoResult()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    fun shareToUser(userProfile: UserProfile) {
        viewLifecycleOwner.lifecycleScope.launch {
            /* 显示等待层 */
            LoadingDialogFragment.create().show2(parentFragmentManager)
            createShareFlow(userProfile)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(it)
                }.collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage("分享成功")
                }
        }
    }

    private fun createShareFlow(userProfile: UserProfile) =
        flow {
            // single() expects exactly one emission from the lookup.
            val messageThread =
                MessageApi
                    .messageToUser(userProfile.uuid)
                    .single()
            // A null thread fails the flow before any message is sent.
            requireNotNull(messageThread) { "messageThread 查询为空" }
            // If cancelled between the two requests, the send is not issued.
            currentCoroutineContext().ensureActive()
            MessageApi
                .sendMessageLive(
                    messageThread.uuid,
                    liveUuid,
                ).single()
            // One Unit tells the collector the send succeeded.
            emit(Unit)
        }.flowOn(Dispatchers.IO)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments throw and are printed; a null or empty uuid also dismisses, so views
        // are set up only with a valid uuid.
        runCatching {
            requireArguments().getString(BUNDLE_UUID)
        }.onFailure(Throwable::printStackTrace)
            .getOrNull()
            ?.takeIf(String::isNotEmpty)
            ?.also { liveUuid = it }
            ?.also { setupViews() }
            ?: dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Runs the deferred first load once the page is visible.
        loadController.runDeferredLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view will load its first page again on resume.
        loadController.markLazyFetch()
    }

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"

        /**
         * The uuid is stored under BUNDLE_UUID, which onViewCreated reads back.
         */
        fun newInstance(liveUuid: String): LiveShareUserPageDialogFragment =
            LiveShareUserPageDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(BUNDLE_UUID, liveUuid)
                    }
            }
    }
}
