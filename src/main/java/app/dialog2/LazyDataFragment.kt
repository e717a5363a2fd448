package app.dialog2

import android.os.Bundle
import lazyload.LazyLoadController

/**
 * 具备懒加载特性的 [Fragment]
 *
 * @property lazyDataHelper LazyLoadController 控制器
 */
abstract class LazyDataFragment : TrackedFragment {

    /**
     * 懒加载控制器
     */
    lateinit var lazyDataHelper: LazyLoadController

    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned after super.onCreate. If onPause or onResume read it before this point, lateinit throws
        // UninitializedPropertyAccessException.
        lazyDataHelper = createLazyDataHelper()
    }

    abstract fun createLazyDataHelper(): LazyLoadController

    override fun onPause() {
        // The fetch is marked before super.onPause, and the deferred load runs after super.onResume.
        lazyDataHelper.markLazyFetch()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)

}
