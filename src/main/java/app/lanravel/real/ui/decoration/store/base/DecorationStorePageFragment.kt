/*
 * A base for store decoration pages that loads products page by page and lets the user pick one
 * composite. The activity-scoped view model receives the pick. onCreate builds the repository from
 * pageType, and the view hooks then run in a fixed order. The first lazy load starts paging
 * through compositeList, and each cursor it receives triggers a repository fetch that fills the
 * adapter. Edited decorations come back as fragment results. They patch the stored selection and
 * the adapter, and the view model is told only while the page is resumed.
 */
package app.lanravel.real.ui.decoration.store.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import app.store.model.ProductComposite
import app.paging.CursorListener
import app.decor.Decoration
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.dialog2.LazyDataFragment
import lazyload.LazyLoadController
import paging.FooterPageLoader
import productselect.ProductSelectViewModel
import app.store.decoration.DecorationAdapter

abstract class DecorationStorePageFragment(contentLayoutId: Int) :
    LazyDataFragment(contentLayoutId), CursorListener {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var repository: DecorationStorePageRepository

    /**
     * Scoped to the activity, so sibling pages share it. Because every emit here is guarded by
     * isResumed or made in onResume, only the visible page pushes its selection.
     */
    val viewModel by activityViewModels<ProductSelectViewModel>()

    val compositeList: FooterPageLoader<ProductComposite> = FooterPageLoader()

    abstract val pageType: String

    abstract fun initView()

    abstract fun setupViews()

    abstract fun updateSelection()

    abstract val resultKey: String

    private val compositeListener = object : DecorationAdapter.SelectionListener {
        override fun onSelected(composite: ProductComposite) {
            this@DecorationStorePageFragment.onCompositeSelected(composite)
        }
    }

    /**
     * With NONE the adapter is built on first access without locking, so it should only be touched
     * from one thread.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        DecorationAdapter(compositeListener)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageType is read here, before any view exists, so subclasses must not derive it from
        // view state.
        repository = DecorationStorePageRepository(pageType)
    }

    override fun onResume() {
        super.onResume()
        // Emits skipped while the page was paused are made up here when it returns.
        viewModel.emitSelectProduct(repository.selectedComposite)
    }

    /**
     * Final so subclasses cannot reorder these steps. Views exist before the selection is drawn,
     * and the result listener is registered last.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupViews()
        updateSelection()
        registerResultListener()
    }

    fun registerResultListener() {
        val resultKey = resultKey
        // Bound to this fragment's lifecycle, so the listener is removed on destroy. Registering
        // the same key again replaces the earlier listener.
        parentFragmentManager.setFragmentResultListener(resultKey, this) { _, bundle ->
            val decoration: Decoration = try {
                JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java)
            } catch (tr: Throwable) {
                // A missing string or malformed JSON ends here or yields null, and either way the
                // result is ignored.
                null
            } ?: return@setFragmentResultListener
            repository.selectedComposite?.let {
                // The stored selection is patched only when its uuid matches, yet the adapter
                // below is updated either way.
                if (it.decoration.uuid == decoration.uuid) {
                    it.decoration = decoration
                }
            }
            adapter.replaceDecoration(decoration)
            updateSelection()
            if (isResumed) {
                viewModel.emitSelectProduct(repository.selectedComposite)
            }
        }
    }

    fun onCompositeSelected(composite: ProductComposite) {
        repository.setupSelectedComposite(composite)
        updateSelection()
        adapter.selectComposite(composite)
        if (isResumed) {
            viewModel.emitSelectProduct(composite)
        }
    }

    final override fun createLazyDataHelper(): LazyLoadController = LazyLoadController(
        firstLoadAction = {
            compositeList.initPage(this)
        }
    )

    final override fun onCursorReceived(c: String?) {
        // Tied to the view lifecycle, so a fetch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // isRest() tells the repository whether this request is the first page.
            repository.fetchData(c, compositeList.isRest())
                .flowOn(Dispatchers.IO)
                .onCompletion { compositeList.finishLoading() }
                .catchNetworkWithCallback {
                    // The empty state is cleared before the error is shown, and onCompletion still
                    // ends the loading state.
                    lazyDataHelper.clearNoResult()
                    compositeList.loadError(it)
                }.collect {
                    // A refreshed first page restores the current selection in the list
                    if (compositeList.isRest()) {
                        adapter.setupSelectedUuid(repository.selectedComposite)
                        updateSelection()
                        if (isResumed) {
                            viewModel.emitSelectProduct(repository.selectedComposite)
                        }
                    }
                    lazyDataHelper.clearNoResult()
                    compositeList.loadSuccess(it)
                }
        }
    }
}
