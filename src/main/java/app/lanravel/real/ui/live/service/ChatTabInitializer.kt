/*
 * Empties the stored messages of the ROOM chat tab and then the WORLD chat tab, each through the
 * repository.
 */
package app.lanravel.real.ui.live.service

class ChatTabInitializer(
    private val repository: LiveManagerRepository
) {
    suspend fun initialize() {
        repository.clearTabMessages(LiveManagerRepository.ChatTab.ROOM)
        repository.clearTabMessages(LiveManagerRepository.ChatTab.WORLD)
    }
}
