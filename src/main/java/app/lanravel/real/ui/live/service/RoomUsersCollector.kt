/*
 * Turns each room user response into a page-ordered list of profiles, recording the total count on
 * the repository first.
 */
package app.lanravel.real.ui.live.service

import app.decor.UserProfile
import room.RoomUserListResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房间用户列表收集器
 */
class RoomUsersCollector(
    private val collector: FlowCollector<List<UserProfile>>,
    private val repository: LiveManagerRepository
) : FlowCollector<RoomUserListResponse> {
    
    override suspend fun emit(value: RoomUserListResponse) {
        repository.onlineTotalCount = value.totalCount
        // Indexes profiles by uuid; if two profiles share a uuid, the last one wins.
        val userMap = value.users.associateBy { it.uuid }
        // Page order is kept, and ids with no matching profile are dropped; for example, page
        // [a,b] with only a's profile yields [a].
        val totalUsers = value.page.list.mapNotNull { userId ->
            userMap[userId]
        }
        collector.emit(totalUsers)
    }
}
