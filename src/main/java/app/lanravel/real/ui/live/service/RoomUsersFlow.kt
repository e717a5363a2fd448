/*
 * Adapts a source of room user responses into a flow of profile lists, with RoomUsersCollector
 * doing the lookup and repository update for each response.
 */
package app.lanravel.real.ui.live.service

import app.decor.UserProfile
import room.RoomUserListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房间用户列表Flow
 */
class RoomUsersFlow(
    private val source: Flow<RoomUserListResponse>,
    private val repository: LiveManagerRepository
) : Flow<List<UserProfile>> {
    
    override suspend fun collect(collector: FlowCollector<List<UserProfile>>) {
        source.collect(RoomUsersCollector(collector, repository))
    }
}
