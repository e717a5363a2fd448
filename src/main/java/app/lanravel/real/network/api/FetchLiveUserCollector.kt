/*
 * Builds a RoleUser from each response. The body is parsed as RoomRoleUser, the profile whose uuid
 * matches its userUuid is taken from its users list, and that profile is paired with the room
 * role.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import room.RoomRoleUser
import live.seat.model.RoleUser
import okhttp3.Response

internal class FetchLiveUserCollector(private val collector: FlowCollector<RoleUser>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val roomRoleUser = ResponseParser.instance.parseOrThrow(value, RoomRoleUser::class.java)
        val users = roomRoleUser.users
        val userUUID2user =
            users.associateBy { it.uuid }
        // If no listed user has that uuid, this fails with IllegalArgumentException. With
        // duplicate uuids, associateBy keeps the last one.
        val userProfile = requireNotNull(userUUID2user[roomRoleUser.userUuid])
        val role = roomRoleUser.roomRole
        val roleUser = RoleUser(userProfile, role)
        collector.emit(roleUser)
    }
}
