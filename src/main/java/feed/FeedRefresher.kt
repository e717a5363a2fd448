package feed

/**
 * Counts the feed cards opened since the recommend feed's first page last loaded: a click adds
 * one, a fresh first page starts the count again.
 */
object FeedRefresher {
    var clicksSinceRefresh = 0
        private set

    fun onFeedClick() {
        clicksSinceRefresh++
    }

    fun refresh() {
        clicksSinceRefresh = 0
    }
}
