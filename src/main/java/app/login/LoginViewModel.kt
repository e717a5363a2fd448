/*
 * Broadcasts one-shot Unit signals: each emit method launches a coroutine in viewModelScope that
 * pushes Unit into its matching shared flow, and whoever collects that flow reacts. The flows pair
 * captcha-display signals with mobile-action events for login, bind, rebind and verify. The
 * repository must be supplied through setupRepository before it is read.
 */
package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import bindmobile.BindData

class LoginViewModel : ViewModel() {
    /**
     * Reading this before setupRepository runs throws UninitializedPropertyAccessException.
     */
    lateinit var repository: BindData

    /**
     * With default settings these flows keep no replay or buffer, so a signal emitted with no
     * collector is lost.
     */
    val showLoginCaptchaFragment = MutableSharedFlow<Unit>()
    val showBindCaptchaFragment = MutableSharedFlow<Unit>()
    val showRebindCaptchaFragment = MutableSharedFlow<Unit>()
    val showVerifyCaptchaFragment = MutableSharedFlow<Unit>()

    val loginMobileEvent = MutableSharedFlow<Unit>()
    val bindMobileEvent = MutableSharedFlow<Unit>()
    val rebindMobileEvent = MutableSharedFlow<Unit>()
    val verifyMobileSuccessEvent = MutableSharedFlow<Unit>()

    fun setupRepository(repository: BindData) {
        this.repository = repository
    }

    fun emitBindMobileEvent() {
        // Launching spares the caller from suspending while collectors receive; clearing the
        // ViewModel cancels any pending emit.
        viewModelScope.launch {
            bindMobileEvent.emit(Unit)
        }
    }

    fun emitLoginMobileEvent() {
        viewModelScope.launch {
            loginMobileEvent.emit(Unit)
        }
    }

    fun emitRebindMobileEvent() {
        viewModelScope.launch {
            rebindMobileEvent.emit(Unit)
        }
    }

    fun emitShowBindCaptchaFragment() {
        viewModelScope.launch {
            showBindCaptchaFragment.emit(Unit)
        }
    }

    fun emitShowLoginCaptchaFragment() {
        viewModelScope.launch {
            showLoginCaptchaFragment.emit(Unit)
        }
    }

    fun emitShowRebindCaptchaFragment() {
        viewModelScope.launch {
            showRebindCaptchaFragment.emit(Unit)
        }
    }

    fun emitShowVerifyCaptchaFragment() {
        viewModelScope.launch {
            showVerifyCaptchaFragment.emit(Unit)
        }
    }

    fun emitVerifyMobileSuccessEvent() {
        viewModelScope.launch {
            verifyMobileSuccessEvent.emit(Unit)
        }
    }
}
