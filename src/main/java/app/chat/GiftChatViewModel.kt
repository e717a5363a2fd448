/*
 * Relays gift sends, quick-chat text, image and audio sends, and button-loading toggles from
 * callers to collectors through shared flows. Each setter launches its emit in viewModelScope, so
 * callers need not suspend.
 */
package app.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.model.GiftItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import quickchat.data.QuickChatAudioEntity
import quickchat.data.QuickChatImageEntity
import quickchat.data.QuickChatTextEntity

class GiftChatViewModel : ViewModel() {
    /**
     * These flows have no replay or buffer, so a value emitted while nothing collects is dropped.
     * Emit also waits until each current collector takes the value.
     */
    val sendGift = MutableSharedFlow<Pair<GiftItem, Int>>()

    val buttonLoadingVisible = MutableSharedFlow<Boolean>()
    fun sendGift(giftPair: Pair<GiftItem, Int>) {
        // Launching here lets non-suspending callers emit, and a pending emit is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            sendGift.emit(giftPair)
        }
    }

    fun setButtonLoadingVisible(visible: Boolean) {
        viewModelScope.launch {
            buttonLoadingVisible.emit(visible)
        }
    }

    val sendQuickChatText = MutableSharedFlow<QuickChatTextEntity>()

    fun sendQuickChatText(textEntity: QuickChatTextEntity) {
        viewModelScope.launch {
            sendQuickChatText.emit(textEntity)
        }
    }

    val sendQuickChatImage = MutableSharedFlow<QuickChatImageEntity>()

    fun sendQuickChatImage(imageEntity: QuickChatImageEntity) {
        viewModelScope.launch {
            sendQuickChatImage.emit(imageEntity)
        }
    }

    val sendQuickChatAudio = MutableSharedFlow<QuickChatAudioEntity>()

    fun sendQuickChatAudio(audioEntity: QuickChatAudioEntity) {
        viewModelScope.launch {
            sendQuickChatAudio.emit(audioEntity)
        }

    }


}
