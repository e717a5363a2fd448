/*
 * Carries one-off UI events from callers of the post methods to collectors of the six flows. Each
 * post method launches a coroutine in viewModelScope and emits there, so callers never suspend,
 * and pending emits stop when the ViewModel is cleared.
 */
package app.dialog2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 用户事件 ViewModel
 */
class UserEventViewModel : ViewModel() {

    // Ticket 过期事件
    val ticketExpiredEvent = MutableSharedFlow<String>()
    // 服务器维护事件
    val serverMaintenanceEvent = MutableSharedFlow<String>()
    // 需要登录事件
    val loginRequiredEvent = MutableSharedFlow<Unit>()
    // 充值卡对话框事件
    val showRechargeKeyDialogEvent = MutableSharedFlow<Unit>()
    // action_required
    val actionRequiredEvent = MutableSharedFlow<String>()
    // 人脸验证
    val faceVerifyEvent = MutableSharedFlow<Unit>()

    /**
     * 发送 Ticket 过期事件
     */
    fun postTicketExpired(message: String) {
        // These flows keep no replay or buffer, so an event sent while nothing collects is
        // dropped, and emit waits until every current collector takes it.
        viewModelScope.launch {
            ticketExpiredEvent.emit(message)
        }
    }

    /**
     * 发送服务器维护事件
     */
    fun postServerMaintenance(message: String) {
        viewModelScope.launch {
            serverMaintenanceEvent.emit(message)
        }
    }

    /**
     * 发送需要登录事件
     */
    fun postLoginRequired() {
        viewModelScope.launch {
            loginRequiredEvent.emit(Unit)
        }
    }

    /**
     * 发送显示充值卡对话框事件
     */
    fun postRechargeKeyDialog() {
        viewModelScope.launch {
            showRechargeKeyDialogEvent.emit(Unit)
        }
    }

    /**
     * 发送 action_required 事件
     */
    fun postActionRequired(apiActionRequiredJson: String) {
        viewModelScope.launch {
            actionRequiredEvent.emit(apiActionRequiredJson)
        }
    }

    /**
     * 发送人脸验证事件
     */
    fun postFaceVerify() {
        viewModelScope.launch {
            faceVerifyEvent.emit(Unit)
        }
    }

}
