/*
 * Binds one album row: a down-sized cover image, a title, an item count and a checkbox shown only
 * on the selected row. Holders are built through create, which inflates the row without attaching
 * it to the parent.
 */
package app.album.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.dpToPxInt
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import databinding.AlbumItemBinding
import media.album.Album
import picker.media.MediaStrings

class AlbumViewHolder(private val viewBinding: AlbumItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * 72dp converted to pixels and used for both resize dimensions, so the cover is decoded at
     * thumbnail size.
     */
    private val albumCoverSize = 72.dpToPxInt()

    fun bind(album: Album, position: Int, currentPosition: Int) {
        val request = ImageRequestBuilder.newBuilderWithSource(album.coverUri)
            .setResizeOptions(ResizeOptions(albumCoverSize, albumCoverSize))
            .build()
        viewBinding.cover.setImageRequest(request)
        // The all-albums entry uses a localized title and hides the count line.
        if (album.isAll) {
            viewBinding.title.text = viewBinding.title.context.getString(MediaStrings.ALL_ALBUMS)
            viewBinding.mpSubtitleView.visibility = View.GONE
        } else {
            viewBinding.title.text = album.displayName
            viewBinding.mpSubtitleView.visibility = View.VISIBLE
            viewBinding.mpSubtitleView.text = viewBinding.mpSubtitleView.context.getString(MediaStrings.ALBUM_COUNT, album.count)
        }
        // Compared against the adapter's selected position; a value of -1 matches no row.
        viewBinding.mpCheckbox.visibility = if (position == currentPosition) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): AlbumViewHolder {
            val binding = AlbumItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AlbumViewHolder(binding)
        }
    }
}
