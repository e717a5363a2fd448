package m8

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CertifiedStateViewModel : ViewModel() {
    sealed class CertifiedState {
        object IdleState : CertifiedState()
        data class Success(val message: String) : CertifiedState()
        data class Error(val message: String) : CertifiedState()
    }

    val certifiedState = MutableStateFlow<CertifiedState>(CertifiedState.IdleState)

    fun emitState(state: CertifiedState) {
        // The emit runs in viewModelScope, so the value changes after this returns.
        viewModelScope.launch {
            // Success and Error compare by message, so repeating the same message emits nothing.
            if (state != certifiedState.value) {
                certifiedState.emit(state)
            }
        }
    }
}
