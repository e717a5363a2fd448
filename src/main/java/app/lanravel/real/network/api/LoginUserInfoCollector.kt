/*
 * Parses each login response as a UserGroup and emits the profile whose uuid matches its userUuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.UserGroup
import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LoginUserInfoCollector(
    private val collector: FlowCollector<UserProfile>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val data = ResponseParser.parse(value, UserGroup::class.java)
        // For a duplicate uuid the last profile wins; with no match, requireNotNull throws
        // IllegalArgumentException and nothing is emitted.
        val users = data.users.associateBy { user -> user.uuid }
        // 当前登录用户必须在返回的用户列表中
        collector.emit(requireNotNull(users[data.userUuid]))
    }
}
