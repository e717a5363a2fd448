/*
 * Calls the unbind request, waits for its single result, then fetches the account and emits it, so
 * the two requests always run in sequence.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import model.AccountInfo

internal suspend fun FlowCollector<AccountInfo>.userUpdatesBlock() {
    // single() suspends until the flow completes and throws unless it produced exactly one value,
    // so an unbind failure skips the account fetch.
    UserApi.unBindWeixinRequest().single()
    // Stops here if the coroutine was cancelled during the unbind.
    currentCoroutineContext().ensureActive()
    emit(UserApi.instance.getAccount().single())
}
