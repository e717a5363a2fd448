package app.paging

/**
 * 游标回调
 */
interface CursorListener {
    /**
     * The cursor is non-null; Kotlin callers cannot pass null here.
     */
    fun onCursorReceived(cursor: String)
}
