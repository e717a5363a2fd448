/*
 * Turns SDK responses into typed auth and pay results and broadcasts them as SharedFlows. Callers
 * post a BaseResp, the post methods map its errCode and emit on UiScope, and collectors of
 * authEvent or payEvent receive the result.
 */
package app.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import coroutine.UiScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 结果中转流（SharedFlow），外部可随时订阅。
 * 结果在 [UiScope] 中发射。
 */
object WxResultBus {

    /**
     * Created with no replay or buffer, so a result posted while nobody collects is dropped, and
     * emit waits until active collectors receive it.
     */
    private val authEvents = MutableSharedFlow<AuthResult>()
    private val payEvents = MutableSharedFlow<PayResult>()

    val authEvent: SharedFlow<AuthResult>
        get() = authEvents
    val payEvent: SharedFlow<PayResult>
        get() = payEvents


    fun postAuthResult(baseResp: BaseResp) {
        UiScope.launch {
            authEvents.emit(
                when (baseResp.errCode) {
                    0 -> {
                        // Code 0 means success and casts to SendAuth.Resp, so only auth responses
                        // may be passed to this method.
                        AuthResult.Success((baseResp as SendAuth.Resp).code)
                    }

                    -2 -> {
                        AuthResult.Cancelled
                    }

                    else -> {
                        AuthResult.Error(baseResp.errCode)
                    }
                })
        }
    }

    fun postPayResult(baseResp: BaseResp) {
        UiScope.launch {
            payEvents.emit(
                when (baseResp.errCode) {
                    // Uses the same mapping as auth: 0 is success, -2 is cancelled, and any other
                    // code is kept in Error.
                    0 -> PayResult.Success
                    -2 -> PayResult.Cancelled
                    else -> PayResult.Error(baseResp.errCode)
                }
            )
        }
    }

    sealed class AuthResult {
        data class Success(val code: String) : AuthResult()
        object Cancelled : AuthResult()
        data class Error(val errorCode: Int) : AuthResult()
    }

    sealed class PayResult {
        object Success : PayResult()
        object Cancelled : PayResult()
        data class Error(val errorCode: Int) : PayResult()
    }
}
