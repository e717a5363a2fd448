package app.paging

interface StatusReporter {
    /**
     * The listener receives the status code, whether the report is a quiet replay, and the error
     * message if any.
     */
    fun setStatusListener(statusListener: (Int, Boolean, String?) -> Unit)
}
