/*
 * Three fixed paging states, each a singleton compared by identity.
 */
package app.paging

sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    object Finished : LoadState()
}
