package app.lanravel.real.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import m6.NotificationAllUnreadCount

/**
 * Shared by the home screen and its tabs (activity scope): unread counts, tab refresh requests and
 * deep-link events.
 */
class HomeViewModel : ViewModel() {

    private val _notifyCounts = MutableStateFlow(NotificationAllUnreadCount())
    val notifyCounts: StateFlow<NotificationAllUnreadCount> get() = _notifyCounts

    private val _messageCount = MutableStateFlow(0)
    val messageCount: StateFlow<Int> get() = _messageCount

    /** Id of the tab tapped again while selected. */
    private val _refreshEvent = MutableSharedFlow<Int>()
    val refreshEvent: SharedFlow<Int> get() = _refreshEvent

    /** A deep link arrived while the home screen was already open. */
    private val _appLinkEvent = MutableSharedFlow<Unit>()
    val appLinkEvent: SharedFlow<Unit> get() = _appLinkEvent

    /** The live tab was opened by a deep link with a path inside it. */
    private val _appLinkPathEvent = MutableSharedFlow<Unit>()
    val appLinkPathEvent: SharedFlow<Unit> get() = _appLinkPathEvent

    /** Asks the tab host to show the first (home) tab. */
    private val _jumpToHomeEvent = MutableSharedFlow<Unit>()
    val jumpToHomeEvent: SharedFlow<Unit> get() = _jumpToHomeEvent

    /** The offer to go back to an unfinished live was shown. */
    private val _liveRestoreAlertEvent = MutableSharedFlow<Unit>()
    val liveRestoreAlertEvent: SharedFlow<Unit> get() = _liveRestoreAlertEvent

    fun updateNotifyCounts(counts: NotificationAllUnreadCount) {
        _notifyCounts.value = counts
    }

    fun setMessageCount(count: Int) {
        _messageCount.value = count
    }

    fun emitRefresh(tabId: Int) = emit(_refreshEvent, tabId)

    fun emitAppLinkEvent() = emit(_appLinkEvent, Unit)

    fun emitAppLinkPathEvent() = emit(_appLinkPathEvent, Unit)

    fun jumpToHome() = emit(_jumpToHomeEvent, Unit)

    fun emitLiveRestoreAlert() = emit(_liveRestoreAlertEvent, Unit)

    private fun <T> emit(flow: MutableSharedFlow<T>, value: T) {
        viewModelScope.launch { flow.emit(value) }
    }
}
