package app.lanravel.real.tools.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lanravel.real.network.api.UserApi
import app.session.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Watches the signed-in user's VIP status: [refreshVipStatus] fetches the user again and, when
 * the status differs from the stored user's, reports it through [userVipStatusChanged].
 */
class AuthViewModel : ViewModel() {

    enum class Status {
        /** The status was read from the server. */
        OBSERVE,
    }

    class VipStatus(val status: Status, val isVip: Boolean)

    private val vipStatus = MutableLiveData<VipStatus>()
    val userVipStatusChanged: LiveData<VipStatus> get() = vipStatus

    fun refreshVipStatus() {
        val wasVip = UserSession.instance.currentUser?.isVip == true
        viewModelScope.launch {
            UserApi.getLoginUserInfo()
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { user ->
                    UserSession.instance.saveUser(user)
                    val isVip = user.isVip == true
                    if (isVip != wasVip) {
                        vipStatus.value = VipStatus(Status.OBSERVE, isVip)
                    }
                }
        }
    }
}
