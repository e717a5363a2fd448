package app.lanravel.real.network.api

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import account.AccountInfo

internal fun accountFlow(): Flow<AccountInfo> = flow {
    // Unbinding must finish before the account is fetched, so the emitted account reflects it.
    UserApi.unBindWeixinRequestAccess(UserApi.instance).single()
    currentCoroutineContext().ensureActive()
    emit(UserApi.instance.getAccount().single())
}
