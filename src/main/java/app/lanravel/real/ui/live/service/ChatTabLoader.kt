/*
 * Empties the stored messages of the single tab fixed at construction whenever load runs.
 */
package app.lanravel.real.ui.live.service

class ChatTabLoader(
    private val repository: LiveManagerRepository,
    private val tab: LiveManagerRepository.ChatTab
) {
    suspend fun load() {
        repository.clearTabMessages(tab)
    }
}
