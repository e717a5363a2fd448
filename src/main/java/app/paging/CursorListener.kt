package app.paging

/**
 * 游标回调
 */
interface CursorListener {
    /**
     * A null cursor asks for the first page.
     */
    fun onCursorReceived(cursor: String?)
}
