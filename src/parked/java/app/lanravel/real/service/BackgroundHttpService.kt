/*
 * Fires network requests on the app-wide coroutine scope and returns at once, without waiting for
 * them. Each method launches a coroutine and runs its API flow on Dispatchers.IO. Errors are
 * logged, printed or dropped, and results are discarded, logged, stored as a preference flag or
 * posted as a UserUpdateEvent on a bus. The only shared state is the "device_oaid_sent"
 * preference.
 */
package app.lanravel.real.service

import app.lanravel.real.network.api.DeviceApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.UserApi
import eventbus.ProfileBus
import eventbus.UnlockBus
import event.UserUpdateEvent
import appscope.AppScope
import storage.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import flowutil.catchErrors
import logging.AppLogger

/**
 * 在后台作用域中发起、不等待结果的网络请求
 */
object BackgroundHttpService {

    /**
     * Logs toastContent once per value the status update emits. Failures reach AppLogger through
     * catchErrors instead.
     */
    fun updateLiveStatusToEnd(liveUuid: String,toastContent:String="房间已解散"){
        AppScope.scope.launch {
            catchErrors(LiveApi.updateLiveStatus(liveUuid,"ended").flowOn(Dispatchers.IO)){
                AppLogger.log(it)
            }.collect {
                AppLogger.log(toastContent)
            }
        }
    }
    fun uploadOaid(oaid:String){
        // The flag is read before launching, so after one upload succeeds, later calls do nothing.
        // Calls made before that upload completes still send.
        val hasSent = Prefs.getBoolean("device_oaid_sent",false)
        if(hasSent) return
        AppScope.scope.launch {
            // The empty catch drops failures and leaves the flag unset, so a later call retries.
            DeviceApi.uploadOaid(oaid).flowOn(Dispatchers.IO).catch {  }
                .collect {
                    Prefs.putBoolean("device_oaid_sent",true)
                }
        }
    }

    fun updateUnlockPendingRequestDetailToUser(userUuid: String,targets:String){
        AppScope.scope.launch {
            ProfileApi.getUnlockPendingRequests( userUuid, targets)
                .map { it?.requests }
                .flowOn(Dispatchers.IO).catch { it.printStackTrace() }
                .collect {
                    // A null response or missing requests list becomes an empty list, so
                    // subscribers still get an event. The event is keyed by userUuid.
                    UnlockBus.bus.post(UserUpdateEvent(userUuid,it?: emptyList()))
                }
        }
    }

    fun fetchProfile(userUuid: String,requestUuid:String){
        AppScope.scope.launch {
            ProfileApi.getProfile(requestUuid).flowOn(Dispatchers.IO).catch { it.printStackTrace() }
                .collect {
                    // The profile is fetched by requestUuid, but the event is keyed by userUuid.
                    ProfileBus.bus.post(UserUpdateEvent(userUuid, it ?: emptyList()))
                }
        }
    }

    fun fetchUser(userUuid:String){
        AppScope.scope.launch {
            // The response is collected and discarded here.
            UserApi.getUser(userUuid).flowOn(Dispatchers.IO).catch { it.printStackTrace() }
                .collect { }
        }
    }

    fun refreshProfile(userUuid: String) {
        AppScope.scope.launch {
            ProfileApi.refreshProfile(userUuid).flowOn(Dispatchers.IO).catch { it.printStackTrace() }
                .collect {
                }
        }
    }
    fun showLiveToast(liveUuid:String,toastContent:String?=null){
        AppScope.scope.launch {
            catchErrors(LiveApi.getLiveToast(liveUuid).flowOn(Dispatchers.IO)) {
                AppLogger.log(it)
            }.collect {
                // With the default null toastContent, a successful call logs nothing.
                if(!toastContent.isNullOrEmpty()){
                    AppLogger.log(toastContent)
                }
            }
        }
    }

}
