/*
 * Runs a deferred load once per request, choosing between a first-load action and a repeat action.
 * The decision rests on two flags in a shared LazyStateData.
 */
package lazyload

class LazyLoadController(
    val firstLoadAction: () -> Unit,
    private val notFirstAction: (() -> Unit)? = null
) {

    val state = LazyStateData()

    fun deferLoad() {
        state.isLazyFetch = true
        state.noResult = true
    }

    /**
     * isLazyFetch is cleared before the action runs, so a second call does nothing until deferLoad
     * or markLazyFetch sets it again. A null notFirstAction makes repeat loads no-ops.
     */
    fun runDeferredLoad() {
        if (state.isLazyFetch) {
            state.isLazyFetch = false
            if (state.noResult) {//firstLoad
                firstLoadAction()
            } else {
                notFirstAction?.invoke()
            }
        }
    }


    /**
     * Call once results exist, so the next deferred run goes to notFirstAction.
     */
    fun clearNoResult() {
        state.noResult = false
    }

    fun markLazyFetch() {
        state.isLazyFetch = true
    }

    companion object

}
