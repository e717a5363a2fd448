/*
 * Per-session picker state built from the launching intent, which answers paged media queries and
 * item checks from its config.
 */
package picker.media

import android.content.Context
import android.content.Intent
import app.media.MediaPageQuery
import app.picker.config.PickerConfig
import lazyload.PageResult
import media.album.Album
import media.album.BoundedItemList
import media.album.MediaItem

class PickerState(intent: Intent) {
    companion object {

    }

    /**
     * Throws IllegalArgumentException if the intent lacks this extra.
     */
    val config: PickerConfig =
        requireNotNull(intent.getParcelableExtra<PickerConfig>("INTENT_PICKER_CONFIG"))

    val multiSelectedStore = BoundedItemList<MediaItem>(config.multiSelectCount)

    var currentAlbum: Album? = null

    var thumbSize = 0

    /**
     * currentAlbum must be set before calling. The camera flag is true only for a non-null,
     * non-empty setting.
     */
    suspend fun queryMedia(context: Context, cursor: String?): PageResult<List<MediaItem>> {
        val album = currentAlbum ?: throw IllegalArgumentException("没有 Album 可以查询")
        return MediaPageQuery.loadPage(context.contentResolver, album, cursor, config.pageSize,
            config.enableCameraDirectory.isNullOrEmpty().not(), config.mimeTypeSet
        )
    }

    fun isUnsupported(item: MediaItem): Boolean {
        return config.mimeTypeSet.contains(item.mimeType).not()
    }

    /**
     * Example: with a 200x200 minimum, a 300x150 item is rejected because its height is short.
     */
    fun isTooSmall(item: MediaItem): Boolean {
        return (config.minWidth > 0 && config.minHeight > 0 &&
                (config.minWidth > item.width || config.minHeight > item.height))
    }

}
