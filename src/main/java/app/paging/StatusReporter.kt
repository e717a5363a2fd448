package app.paging

interface StatusReporter {
    /**
     * The listener and each of its three arguments are nullable.
     */
    fun setStatusListener(statusListener: ((Int?, Boolean?, String?) -> Unit)?)
}
