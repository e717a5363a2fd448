/*
 * Shows a transparent bottom sheet with two tabs, one for the streamer side and one for the
 * viewer's own honored guests. After the view is created it wires the info and send buttons and
 * loads the guest list on the IO dispatcher. Whether that load succeeds or fails, setupTabs then
 * builds the tabs from the stored list, and each tab change goes through updateTab, which keeps
 * the header views, title and send button in step with selectedTabId. Separately, the dialog hook
 * sets the sheet background, expands it and keeps the peek height matched to the content height.
 */
package app.lanravel.real.ui.live.streaming.alvovan

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.ChildFragmentTabBinding
import app.lanravel.real.network.api.LiveHonorApi
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.config.ServiceConfigStore
import app.dialog2.BottomSheetPage
import app.drawable.LiveAlvoVanDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import lazyload.PageResult
import model.HonorUserItem
import app.bitmap.codec.setPeekHeightIfChanged
import app.support.FragmentUtils
import app.support.viewBinding
import tabs.TabHost
import app.util.ToastUtils

/**
 * 直播间专属贵宾弹窗
 */
class LiveHonorRelatedFragment : BottomSheetPage(R.layout.fragment_live_honor_related) {

    companion object {
        fun create() = LiveHonorRelatedFragment()
    }

    private val binding by viewBinding(ChildFragmentTabBinding::bind)

    /**
     * Written from the IO dispatcher in fetchAlvoVanUser and null when the load failed. It is read
     * by the guest tab's click guard, and its value at setup time becomes that tab's arguments.
     */
    private var alvoVanList: PageResult<List<HonorUserItem>>? = null
    /**
     * Null until a tab change is handled. updateTab treats null as differing from every id, so the
     * first change after a reset always refreshes the views.
     */
    private var selectedTabId: Int? = null

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container is missing, nothing below runs: no background, no forced
        // expansion and no height tracking.
        val parent = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?: return
        parent.background = LiveAlvoVanDrawable(requireContext())
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            adjustBottomSheetHeight(dialog, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        fetchAlvoVanUser()
    }

    private fun setupTabs() {
        // Cleared before the early return, so the next tab change event refreshes the views even
        // if it reports the same id as before. Tabs that already exist are not rebuilt.
        selectedTabId = null
        if (!binding.tabLayout.isTabEmpty()) {
            return
        }
        binding.tabLayout.attachFragmentManager(childFragmentManager, R.id.child_fragment_container)
            .addTab(binding.honorStreamerView.id, LiveHonorRelatedPageFragment::class.java, LiveHonorRelatedPageFragment.createStreamerArguments())
            .addTab(binding.honorUserView.id, LiveHonorRelatedPageFragment::class.java, LiveHonorRelatedPageFragment.createUserArguments(alvoVanList))
            .setTabChangeListener2 { updateTab(it) }
            .setTabClickListener2(object : TabHost.OnTabClickListener {
                // 没有专宠贵宾时不允许切换到贵宾页
                override val allowTabChanged: (Int) -> Boolean = { tabId ->
                    if (alvoVanList?.data.isNullOrEmpty() && tabId == R.id.honor_user_view) {
                        ToastUtils.showMessage("当前你暂无专宠贵宾哦")
                        false
                    } else {
                        true
                    }
                }
                override val onSameTabClicked: (Int) -> Unit = {}
                override val onTabClick: (View) -> Unit = {}
            })
        // The streamer tab is always the starting tab, whatever the guest list holds.
        binding.tabLayout.setCurrentTab(R.id.honor_streamer_view)
    }

    private fun bindClickListeners() {
        binding.descView.setOnClickListener(::onHonorInfoClick)
        binding.sendView.setOnClickListener(::onSendClick)
    }

    private fun onHonorInfoClick(v: View) {
        AlvoVanTabFragment.open(requireContext())
    }

    private fun onSendClick(v: View) {
        // The gift panel goes to the parent fragment manager because this sheet dismisses itself
        // right after showing it.
        FragmentUtils.showDialog(
            LiveGiftPanelFragment.newInstance(
                giftCategoryUuid = ServiceConfigStore.constant.alvoVanGiftCategoryUuid,
                giftUuid = ServiceConfigStore.constant.alvoVanGiftUuid
            ),
            LiveGiftPanelFragment::class.java,
            parentFragmentManager,
            false
        )
        dismiss()
    }

    private fun adjustBottomSheetHeight(
        dialog: BottomSheetDialog,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The layout coordinates are ignored and only the root's current height is used. For
        // example, a root that grows from 300 to 500 px makes the collapsed sheet show 500 px.
        val sheetBehavior = dialog.behavior
        sheetBehavior.setPeekHeightIfChanged(binding.root.height)
    }

    /**
     * 获取所有专宠贵宾信息
     */
    private fun fetchAlvoVanUser() {
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                val result = runCatching {
                    // single() fails unless the mapped flow yields exactly one page. That failure,
                    // like a network error, is caught by runCatching, logged, and leaves
                    // alvoVanList null.
                    LiveHonorApi.selfAlvoVanUsers(null)
                        .map {
                            LiveHonorRelatedPageFragment.toHonorPage(it)
                        }
                        .single()
                }
                result.onFailure { it.printStackTrace() }
                this@LiveHonorRelatedFragment.alvoVanList = result.getOrNull()
                // Unit is emitted even after a failure, so the tabs are still built without a
                // guest list.
                emit(Unit)
            }
            .flowOn(Dispatchers.IO)
            .catch { error ->
                error.printStackTrace()
                // Errors reaching this operator are logged, and the tabs are still set up so the
                // sheet never stays empty.
                setupTabs()
            }
            .collect {
                // Runs in the view lifecycle scope after the IO work, so setupTabs sees the list
                // that was just stored.
                setupTabs()
            }
        }
    }

    private fun updateTab(tabId: Int) {
        if (selectedTabId == null || selectedTabId != tabId) {
            selectedTabId = tabId

            // The title, the two header views and the send button all follow this one flag, which
            // is true only when the guest tab is selected.
            val shouldShowHonorUserView = isHonorUserTabSelected()
            binding.honorStreamerView.visibility = if (shouldShowHonorUserView) View.VISIBLE else View.GONE
            binding.honorUserView.visibility = if (!shouldShowHonorUserView) View.VISIBLE else View.GONE

            binding.titleView.setText(getString(if (shouldShowHonorUserView) R.string.live_self_honor_guest_title else R.string.live_self_honor_streamer_title))
            // Send is hidden on the guest tab but still takes up its space, so the layout does not
            // shift when switching tabs.
            binding.sendView.visibility = if (shouldShowHonorUserView) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun isHonorUserTabSelected() = selectedTabId != null && selectedTabId == R.id.honor_user_view
}
