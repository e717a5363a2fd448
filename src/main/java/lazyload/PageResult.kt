package lazyload

/**
 * One loaded page: its data, the cursor of the next page and whether that page exists.
 */
data class PageResult<T>(
    val data: T,
    val cursor: String?,
    val hasMore: Boolean,
)
