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


    override fun a0(savedInstanceState: Bundle?) {
        super.a0(savedInstanceState)
        // lazyDataHelper is set in a0, separately from refreshHelper. h0 and v0 only need this
        // one.
        lazyDataHelper = createLazyDataHelper()
    }


    override fun h0() {
        // The fetch is marked before super.h0, while runDeferredLoad runs after super.v0.
        lazyDataHelper.markLazyFetch()

        super.h0()
    }

    override fun v0() {
        super.v0()
        lazyDataHelper.runDeferredLoad()
    }

    override fun z0(view: View, savedInstanceState: Bundle?) {
        super.z0(view, savedInstanceState)

        // Assigned only in z0, after super. Reading refreshHelper before z0 runs throws
        // UninitializedPropertyAccessException.
        refreshHelper = createRefreshHelper()
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
