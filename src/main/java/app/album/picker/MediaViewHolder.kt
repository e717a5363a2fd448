/*
 * Binds one MediaItem into a tile. The image is loaded from its uri through a Fresco request sized
 * to a square of imageSize, and a GIF marker is shown for GIFs. When a selection store is passed,
 * the tile also shows a checkbox, its 1-based place in the store, and a placeholder colour for its
 * state. A checkbox click only reports the toggled state to the listener. The store is not changed
 * here, so the tile shows the new state only after the adapter rebinds it.
 */
package app.album.picker

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import media.album.BoundedItemList
import media.album.MediaItem
import picker.media.SelectionColors
import databinding.MediaItemBinding

class MediaViewHolder(private val binding: MediaItemBinding): RecyclerView.ViewHolder(binding.root){

    @SuppressLint("SetTextI18n")
    fun bindItem(item: MediaItem, position: Int, multiSelectedStore: BoundedItemList<MediaItem>?,
                 imageSize: Int, listener: MediaPickerAdapter.Listener?){

        binding.mpCheckbox.isVisible = multiSelectedStore != null
        binding.mpFileGifView.isVisible = item.isGif()

        // ResizeOptions makes the pipeline decode at about the tile size instead of full
        // resolution.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(item.uri)
            .setResizeOptions(
                ResizeOptions(
                    imageSize,
                    imageSize
                )
            ).build()

        binding.mpImage.setImageRequest(imageRequest)


        if(multiSelectedStore != null){
            var isSelected = multiSelectedStore.contains(item)
            val colorResource = if(isSelected) SelectionColors.SELECTED else SelectionColors.UNSELECTED
            // The placeholder colour shows while the image loads, so a selected tile is marked
            // even before its picture appears.
            binding.mpImage.hierarchy.setPlaceholderImage(ColorDrawable(ContextCompat.getColor(binding.root.context, colorResource)))

            binding.mpTextView.isVisible = isSelected

            if(isSelected){
                binding.mpTextView.isVisible=true
                // The number is the place in the store, not the grid: the third stored item shows
                // "3".
                val index = multiSelectedStore.indexOf(item)
                // If the item is not found, the text from an earlier bind stays.
                if(index != -1)
                    binding.mpTextView.text = "${index+1}"
            }else{
                binding.mpTextView.isGone = true
            }

            //select the checkbox if target item is "selected"
            binding.mpCheckbox.isSelected = isSelected

            binding.mpCheckbox.setOnClickListener {
                // isSelected was captured at bind time, so each click sends its opposite until the
                // tile is bound again.
                listener?.onSelectionChange(!isSelected, item, position)
            }
        }

    }



    companion object Factory{
        fun create(parent: ViewGroup): MediaViewHolder{
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = MediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MediaViewHolder(binding)
        }
    }



}
