/*
 * Loads the room chat tab, then the world tab, one after the other.
 */
package app.lanravel.real.ui.live.service

// RoomAndWorldLoader.kt - 依次加载房间与大厅聊天 Tab
suspend fun roomAndWorldLoader(repo: LiveManagerRepository) {
    repo.loadChatTab(LiveManagerRepository.ChatTab.ROOM)
    // Only runs after the room tab call returns, and is skipped if it throws.
    repo.loadChatTab(LiveManagerRepository.ChatTab.WORLD)
}
