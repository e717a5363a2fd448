/*
 * Emits one Unit at creation; replay = 1 hands the latest signal to late collectors, and
 * DROP_OLDEST keeps emit from suspending.
 */
package wf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ThemeViewModel : ViewModel() {
    val themeChanged = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    init {
        viewModelScope.launch {
            themeChanged.emit(Unit)
        }
    }
}
