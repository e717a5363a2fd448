/*
 * Loads the profile of the repository's current user. The request runs on the IO dispatcher.
 * Completion goes to ErrorHandler, and catchNetworkWithCallback gets ErrorLogAction. Emitted
 * profiles reach TargetUserCollector.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.network.api.ProfileApi
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

/**
 * 在 IO 线程请求 repository 中用户的资料，结束时交给 [ErrorHandler]，
 * 网络错误交给 [ErrorLogAction]，结果交给 [TargetUserCollector]。
 */
class ProfileLoader(private val fragment: ProfileFragment) {

    suspend fun load() {
        val targetUuid = fragment.repository.userUuid
        ProfileApi.fetchProfile(targetUuid)
            .flowOn(Dispatchers.IO)
            .onCompletion { cause -> ErrorHandler(fragment)(this, cause) }
            .catchNetworkWithCallback(ErrorLogAction)
            .collect(TargetUserCollector(fragment))
    }
}
