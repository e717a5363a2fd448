/*
 * Sends tab refresh requests as tab id events on a shared flow. refreshTab launches in
 * viewModelScope because emit suspends.
 */
package app.tabrefresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TabRefreshViewModel : ViewModel() {
    val refreshEvent = MutableSharedFlow<String>()

    fun refreshTab(tabId: String) {
        viewModelScope.launch {
            refreshEvent.emit(tabId)
        }
    }
}
