/*
 * Relays media picker events between screens: callers use the non-suspending emit methods, and
 * each one launches a coroutine in viewModelScope that publishes to one of six SharedFlows watched
 * by collectors. The flows have no replay, so an event sent while nobody collects is dropped, and
 * a later collector never sees it.
 */
package app.etc.mediapicker

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import lazyload.PageResult
import media.album.MediaItem

class MediaPickerViewModel : ViewModel() {
    // 单选状态确认
    val singleConfirmEvent = MutableSharedFlow<Uri>()

    // 多选状态确认
    val multiConfirmEvent = MutableSharedFlow<Unit>()

    // 追加媒体数据
    val itemsAppendEvent = MutableSharedFlow<PageResult<List<MediaItem>>>()

    // 选择数据集变化
    val mediaCheckEvent = MutableSharedFlow<MediaCheckData>()

    // 选择数据集状态确认
    val mediaCheckConfirmEvent = MutableSharedFlow<MediaCheckData>()

    // 加载下一页事件
    val loadNextPageEvent = MutableSharedFlow<Unit>()

    fun emitSingleConfirm(uri: Uri) {
        // Emit suspends until every current collector takes the value, so it runs in a coroutine
        // that is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            singleConfirmEvent.emit(uri)
        }
    }

    fun emitLoadNextPage() {
        viewModelScope.launch {
            loadNextPageEvent.emit(Unit)
        }
    }

    fun emitMultiConfirm() {
        viewModelScope.launch {
            multiConfirmEvent.emit(Unit)
        }
    }

    fun emitMediaCheckConfirm(mediaCheckData: MediaCheckData) {
        viewModelScope.launch {
            mediaCheckConfirmEvent.emit(mediaCheckData)
        }
    }

    fun emitMediaCheck(checked: Boolean, item: MediaItem, position: Int) {
        viewModelScope.launch {
            // Packs the three arguments into one value; for example, (true, item, 3) marks the
            // item at position 3 as checked.
            mediaCheckEvent.emit(MediaCheckData(checked, item, position))
        }
    }

    fun emitItemsAppend(pageComposite: PageResult<List<MediaItem>>) {
        viewModelScope.launch {
            itemsAppendEvent.emit(pageComposite)
        }
    }

    /**
     * Being a data class, two instances are equal only when checked, item and position all match.
     */
    data class MediaCheckData(
        val checked: Boolean,
        val item: MediaItem,
        val position: Int
    )
}
