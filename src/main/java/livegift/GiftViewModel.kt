package livegift

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gift.model.Gift
import app.gift2.LiveFloatWeeklyGiftModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * State the gift panel shares with its pages, for the whole activity: the gift selected on the
 * current page, the weekly champion card floating over a gift, and the count left of a backpack
 * gift after a send.
 */
class GiftViewModel : ViewModel() {

    val selectGiftItem = MutableStateFlow<Gift?>(null)

    val floatLeaderBoard = MutableStateFlow<LiveFloatWeeklyGiftModel?>(null)

    /** The champion card on screen, so a second tap on the same gift closes it. */
    var currentFloatingLeaderBoardUuid: String? = null

    /** gift uuid to the count sent of it. */
    val giftCountChangedEvent = MutableSharedFlow<Pair<String, Int>>()

    fun emitSelectGiftItem(gift: Gift?) {
        selectGiftItem.value = gift
    }

    fun emitFloatLeaderBoard(model: LiveFloatWeeklyGiftModel?) {
        floatLeaderBoard.value = model
    }

    fun emitGiftCountChanged(giftUuid: String, count: Int) {
        viewModelScope.launch { giftCountChangedEvent.emit(giftUuid to count) }
    }
}
