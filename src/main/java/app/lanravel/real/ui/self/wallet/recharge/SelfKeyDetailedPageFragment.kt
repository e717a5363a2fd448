/*
 * Shows a paged, pull-to-refresh list of wallet bills of kind "key", fetched cursor by cursor from
 * WalletApi. The lazy-load controller starts the first page through adapter.initPage(this),
 * handing this fragment over as the CursorListener, while pull-to-refresh and the empty view's
 * reconnect both call refreshPage. onCursorReceived fetches one page, reorders it into a
 * PageResult and reports success or error back to the footer loader. onViewCreated sets up insets,
 * toolbar, empty view and list.
 */
package app.lanravel.real.ui.self.wallet.recharge

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RefreshListBinding
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.RefreshDataFragment
import app.dialog2.applyWindowInsets
import app.shop.ui.BillAdapter
import app.util2.DimensionUtils
import app.bitmap.codec.setWindowInsetsListener
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.util.FragmentLauncher
import lazyload.LazyLoadController
import lazyload.PageResult
import billing.BillItem
import billing.BillListResponse
import app.flow.catchNetworkWithCallback
import paging.FooterPageLoader
import app.paging.CursorListener
import app.refresh.RefreshController
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding

class SelfKeyDetailedPageFragment :
    RefreshDataFragment(R.layout.fragment_self_key_detailed_page),
    CursorListener {

    private val binding by viewBinding(RefreshListBinding::bind)
    /**
     * Footer loader that every load result goes to; it wraps pageStore as the RecyclerView's
     * adapter.
     */
    private val adapter = FooterPageLoader<BillItem>()
    /**
     * Created without synchronization on first access in setupRecyclerView.
     */
    private val pageStore by lazy(LazyThreadSafetyMode.NONE) { BillAdapter() }

    private fun setupEmptyView() {
        // The empty view follows the loader's state, and its reconnect action reloads from the
        // first page.
        binding.emptyView
            .Builder()
            .setReconnectListener { adapter.refreshPage() }
            .attachDelegate(adapter)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerFixed(context)
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@SelfKeyDetailedPageFragment.adapter.attachAdapter(pageStore)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window

        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )

        // Top padding keeps content below the system bars; the list's bottom padding is the
        // keyboard height plus 45 dp, so with the keyboard hidden it is just 45 dp.
        binding.root.setWindowInsetsListener { v, insets ->
            val statusBarInsets = insets.getInsets(Type.systemBars())
            val imeInsets = insets.getInsets(Type.ime())

            v.updatePadding(
                top = statusBarInsets.top
            )

            binding.recyclerView.updatePadding(
                bottom = imeInsets.bottom + DimensionUtils.dpToPxInt(45)
            )
            // Passes the same insets on to the base handling after the local padding is set.
            applyWindowInsets(insets)
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController(
            firstLoadAction = { adapter.initPage(this) }
        )
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.refreshLayout).apply {
            refreshListener = { adapter.refreshPage() }
        }
    }

    companion object {
        fun launch(context: Context) {
            FragmentLauncher.startFragment(
                context = context,
                fragmentName = SelfKeyDetailedPageFragment::class.java.name,
                activityBundle = BaseActivity.createDefaultThemeBundle(),
                fragmentBundle = null
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupToolbar()
        setupEmptyView()
        setupRecyclerView()
    }

    override fun onCursorReceived(cursor: String?) {
        // Tied to the view lifecycle, so an in-flight request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            WalletApi
                .bills(cursor, "key")
                .map { response -> response.toPageResult() }  // map 传入的lambda
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs on success, error and cancellation, so the footer spinner
                    // and refresh indicator stop in every case.
                    adapter.finishLoading()
                    refreshHelper.stopRefresh()
                }
                // 类型还是 Flow
                .catchNetworkWithCallback { error ->
                    lazyDataHelper.clearNoResult()
                    // Errors caught here are shown through the loader, which the empty view
                    // follows for its reconnect option.
                    adapter.loadError(error)
                }
                // 类型还是 Flow
                .collect { result ->
                    lazyDataHelper.clearNoResult()
                    adapter.loadSuccess(result)
                }
        }
    }

    /**
     * Bills are indexed by uuid and page.list gives the display order, so ids with no bill are
     * dropped; bills [A, B] with list [B, X, A] give [B, A].
     */
    private fun BillListResponse.toPageResult(): PageResult<List<BillItem>> {
        val itemMap = bills
            .associateBy { it.uuid }

        return PageResult(
            data = page.list.mapNotNull { itemMap[it] },
            cursor = page.cursor,
            hasMore = page.hasMore
        )
    }
}
