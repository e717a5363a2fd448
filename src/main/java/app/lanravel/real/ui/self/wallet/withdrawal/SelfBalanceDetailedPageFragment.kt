/*
 * Shows a paged list of bills for one wallet category on a pull-to-refresh screen. The category
 * comes from the launch bundle, picks the toolbar title and is sent with every bill request. The
 * lazy-load helper starts paging by giving this fragment to billList as its CursorListener. For
 * each cursor, onCursorReceived fetches a page from WalletApi, reorders it by uuid, and hands
 * either the page or an error message back to billList. Pull-to-refresh and the empty view's
 * reconnect action both restart paging through refreshPage.
 */
package app.lanravel.real.ui.self.wallet.withdrawal

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import bill.BillAdapter
import app.dialog2.RefreshDataFragment
import app.dialog2.applyWindowInsets
import billing.BillItem
import billing.BillListResponse
import app.lanravel.binding.RefreshListBinding
import app.util2.DimensionUtils
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.util.FragmentLauncher
import lazyload.LazyLoadController
import lazyload.PageResult

import app.flow.catchNetworkWithCallback
import paging.FooterPageLoader
import app.paging.CursorListener
import app.refresh.RefreshController
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding

class SelfBalanceDetailedPageFragment : RefreshDataFragment(R.layout.fragment_self_balance_detailed_page), CursorListener {
    private val binding by viewBinding(RefreshListBinding::bind)
    /**
     * The "rmb" default is replaced in onViewCreated, before the toolbar or any request reads it.
     */
    private var category: String = "rmb"
    private val pagingHelper by lazy(LazyThreadSafetyMode.NONE) { BillAdapter() }
    private val billList = FooterPageLoader<BillItem>()

    companion object {
        // The category is stored under "bundle_type", the same key onViewCreated reads, so both
        // places must change together.
        fun start(context: Context, category: String) {
            FragmentLauncher.startFragment(
                context,
                SelfBalanceDetailedPageFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    putString("bundle_type", category)
                }
            )
        }
    }

    private fun setupEmptyView() {
        binding.emptyView.Builder()
            .setReconnectListener { billList.refreshPage() }
            .attachDelegate(billList)
    }

    private fun setupRecyclerView() = binding.recyclerView.apply {
        layoutManager = LinearLayoutManagerFixed(context)
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // billList wraps pagingHelper, and the adapter it returns is the one the list uses.
        adapter = billList.attachAdapter(pagingHelper)
    }

    private fun setupToolbar() = binding.toolbar.apply {
        setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Only "rmb" and "live" have their own titles. Any other category gets the generic title.
        title = when (category) {
            "rmb" -> App.context.getString(R.string.self_balance_detailed)
            "live" -> App.context.getString(R.string.self_live_detailed)
            else -> App.context.getString(R.string.self_detailed)
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        val resources = this.resources
        val isNightMode = DeviceUtils.isNightMode(resources)
        WindowUtils.setupSystemBars(window, lightStatusBar = !isNightMode)

        binding.root.setWindowInsetsListener { view, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.updatePadding(top = statusBarTop)
            // Bottom padding is the navigation bar height plus 45dp. For example, a 48px bar at
            // density 2 gives 48 + 90 = 138px, so the last rows can scroll clear of the bar.
            val navBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom +
                    DimensionUtils.dpToPxInt(45)
            binding.recyclerView.updatePadding(bottom = navBarBottom)
            applyWindowInsets(insets)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument throws here. The category has to be set before setupToolbar reads it.
        category = requireNotNull(requireArguments().getString("bundle_type"))
        setupWindowInsets()
        setupToolbar()
        setupEmptyView()
        setupRecyclerView()
    }

    // Orders the bills by the page's uuid list, skipping uuids without a bill.
    private fun buildPage(response: BillListResponse): lazyload.PageResult<List<BillItem>> {
        val byUuid = response.bills.associateBy { it.uuid }
        // For example, a page list [a, c, b] with bills for a and b gives [a, b]. If a uuid
        // appears twice in bills, associateBy keeps the last bill.
        val items = response.page.list.mapNotNull { byUuid[it] }
        return lazyload.PageResult(items, response.page.cursor, response.page.hasMore)
    }

    override fun onCursorReceived(cursor: String?) {
        // The view lifecycle scope cancels the request when the view is destroyed, so billList is
        // not updated after that.
        viewLifecycleOwner.lifecycleScope.launch {
            val flow = WalletApi.bills(cursor, category)
            flow.map { buildPage(it) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, failure or cancellation, so the loading
                    // state and refresh spinner are always reset.
                    billList.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback { msg ->
                    lazyDataHelper.clearNoResult()
                    // On a network failure, the no-result state is cleared and the message goes to
                    // billList to show.
                    billList.loadError(msg)
                }
                .collect { page ->
                    lazyDataHelper.clearNoResult()
                    billList.loadSuccess(page)
                }
        }
    }

    override fun createLazyDataHelper() = LazyLoadController({ billList.initPage(this) })

    override fun createRefreshHelper() = RefreshController(binding.refreshLayout).apply {
        // A pull refresh restarts paging from the first page through billList.
        refreshListener = { billList.refreshPage() }
    }
}
