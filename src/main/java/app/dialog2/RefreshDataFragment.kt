package app.dialog2

import android.os.Bundle
import android.view.View
import app.refresh.RefreshController
import lazyload.LazyLoadController

/**
 * 具备懒加载特性的 [Fragment]
 *
 * @property lazyDataHelper LazyLoadController 控制器
 */
abstract class RefreshDataFragment : TrackedFragment {

    /**
     * 刷新控制器
     */
    lateinit var refreshHelper: RefreshController
    lateinit var lazyDataHelper: LazyLoadController

    constructor() : super()

    abstract fun createRefreshHelper(): RefreshController

    abstract fun createLazyDataHelper(): LazyLoadController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lazyDataHelper is set in onCreate, separately from refreshHelper. onPause and onResume only need this
        // one.
        lazyDataHelper = createLazyDataHelper()
    }


    override fun onPause() {
        // The fetch is marked before super.onPause, while runDeferredLoad runs after super.onResume.
        lazyDataHelper.markLazyFetch()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned only in onViewCreated, after super. Reading refreshHelper before it runs throws
        // UninitializedPropertyAccessException.
        refreshHelper = createRefreshHelper()
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
