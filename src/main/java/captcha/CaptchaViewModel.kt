/*
 * Exposes two payload-free event streams, each fired by its own notify method.
 */
package captcha

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CaptchaViewModel : ViewModel() {
    /**
     * With default settings these flows keep no replay, so an emit made while nothing collects is
     * lost.
     */
    val oneStepBindEvent = MutableSharedFlow<Unit>()
    val captchaBindEvent = MutableSharedFlow<Unit>()

    fun notifyCaptchaBind() {
        // Launching in viewModelScope keeps the notify methods non-suspending; pending emits are
        // cancelled once the view model is cleared.
        viewModelScope.launch {
            captchaBindEvent.emit(Unit)
        }
    }

    fun notifyOneStepBind() {
        viewModelScope.launch {
            oneStepBindEvent.emit(Unit)
        }
    }
}
