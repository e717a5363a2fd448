/*
 * Cold flow that claims a free gift for the uuid, then fetches the online total, emitting one Unit
 * once both finish.
 */
package app.lanravel.real.ui.live.service

import app.lanravel.real.network.api.LiveGiftApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

fun liveDataLoader(uuid: String, repository: LiveManagerRepository): Flow<Unit> = flow {
    // single() throws if the call emits no value or more than one.
    LiveGiftApi.receiveFreeGift(uuid).single()

    // Stops here if cancelled during the gift call.
    currentCoroutineContext().ensureActive()

    // 获取人气值
    repository.fetchOnlineTotal(withIncrement = true).single()

    emit(Unit)
}
