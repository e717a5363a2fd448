/*
 * Sends a questions-type tap for the given user on the IO dispatcher. ShowErrorLambda is the
 * network-error callback, and each emitted value shows the success toast.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.network.api.ProfileApi
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.decor.UserProfile

/**
 * 以 questions 类型为该用户调用接口，成功后提示 take_a_tap_success。
 */
class QuestionsLoader(private val user: UserProfile) {

    suspend fun load() {
        val targetUuid = user.uuid
        ProfileApi.taps(targetUuid, QUESTIONS_TYPE)
            .flowOn(Dispatchers.IO)
            .catchNetworkWithCallback(ShowErrorLambda)
            .collect(TapSuccessCollector)
    }

    private companion object {
        private const val QUESTIONS_TYPE = "questions"
    }
}
