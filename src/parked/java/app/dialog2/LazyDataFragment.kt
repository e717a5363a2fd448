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

    override fun a0(savedInstanceState: Bundle?) {
        super.a0(savedInstanceState)
        // Assigned after super.a0. If h0 or v0 read it before this point, lateinit throws
        // UninitializedPropertyAccessException.
        lazyDataHelper = createLazyDataHelper()
    }

    abstract fun createLazyDataHelper(): LazyLoadController

    override fun h0() {
        // The fetch is marked before super.h0, and the deferred load runs after super.v0.
        lazyDataHelper.markLazyFetch()
        super.h0()
    }

    override fun v0() {
        super.v0()
        lazyDataHelper.runDeferredLoad()
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)

}
