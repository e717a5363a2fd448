/*
 * Shows a paged list of one decoration type and tracks which decoration is selected. The
 * repository is created in onCreate from decorationType, and the lazy-load helper's first load
 * hands this fragment to the page loader as its cursor listener. Each received cursor fetches a
 * page on IO and passes the result or error to pageLoader. loadData clears the current decoration
 * of this type on the server, refreshes the stored user, and then clears the selection locally.
 */
package melvador

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.network.api.DecorationApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.decoration.self.SelvaViaPageRepository
import app.dialog2.LazyDataFragment
import app.decoration.ui.DecorationAdapter
import fg.LoadingDialogFragment
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import app.decor.Decoration
import app.paging.CursorListener
import paging.FooterPageLoader
import app.session.UserSession
import app.util.ToastUtils
import kotlin.LazyThreadSafetyMode

/**
 * 用于展示用户自己装饰品的基类Fragment
 */
abstract class SelvaViaBaseFragment(
    contentLayoutId: Int
) : LazyDataFragment(contentLayoutId), CursorListener {

    /**
     * Assigned in onCreate, so any use before onCreate throws.
     */
    lateinit var repository: SelvaViaPageRepository
    val pageLoader = FooterPageLoader<Decoration>()
    /**
     * Built on first access without locking, so it should only be touched from the main thread,
     * and createAdapterFactory runs at that point.
     */
    val adapter: DecorationAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DecorationAdapter(createAdapterFactory())
    }

    /**
     * Read in onCreate, so subclasses must be able to supply it by then.
     */
    abstract val decorationType: String

    abstract fun createAdapterFactory(): DecorationAdapter.DecorationListener

    abstract fun onSelectionChanged()

    abstract fun setupRecyclerView()

    abstract fun setupListeners()

    abstract fun setupViews()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = SelvaViaPageRepository(decorationType)
    }

    final override fun onCursorReceived(cursor: String?) {
        // Tied to the view lifecycle, so an in-flight fetch is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.fetchData(cursor, pageLoader.isRest())
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // Runs on success, error or cancellation, so loading state always ends.
                    pageLoader.finishLoading()
                }.catchNetworkWithCallback {
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadError(it)
                }.collect {
                    // The selected uuid is pushed to the adapter before the page is handed over,
                    // so the first page's items can show the selection.
                    if (pageLoader.isRest()) {
                        adapter.setupSelectedUuid(repository.selectedDecoration?.uuid)
                        onSelectionChanged()
                    }
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    final override fun createLazyDataHelper(): LazyLoadController = LazyLoadController(firstLoadAction = {
        pageLoader.initPage(this)
    })

    /**
     * Repository, subclass hook and adapter are updated in that order.
     */
    fun setSelectedDecoration(selectedDecoration: Decoration?) {
        repository.setupSelectedDecoration(selectedDecoration)
        onSelectionChanged()
        adapter.selectDecoration(selectedDecoration?.uuid)
    }

    fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogFragment.create().show2(parentFragmentManager)
            // 取消使用当前装饰，并刷新本地用户信息
            flow {
                DecorationApi.decorationNotUse(decorationType).single()
                // Stops before the user request if the scope was cancelled after the first call.
                currentCoroutineContext().ensureActive()
                val user = UserApi.getLoginUserInfo().single()
                UserSession.getInstance().saveUser(user)
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(it)
                }.collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    // Runs only after both requests succeed, so a failure keeps the current
                    // selection.
                    setSelectedDecoration(null)
                }
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclass setup runs in this fixed order, with the selection hook called before
        // setupViews.
        setupRecyclerView()
        setupListeners()
        onSelectionChanged()
        setupViews()
    }
}
