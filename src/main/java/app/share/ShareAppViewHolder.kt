/*
 * Wraps one inflated icon-and-text item, filling its image and label from a ShareAppInfo.
 */
package app.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.ShareIconTextItemBinding

class ShareAppViewHolder(private val binding: ShareIconTextItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(appInfo: ShareAppInfo) {
        binding.imageView.setImageDrawable(appInfo.appIcon)
        binding.textView.text = appInfo.appName
    }

    companion object {
        fun create(viewGroup: ViewGroup): ShareAppViewHolder {
            // Inflates with attachToRoot false, since RecyclerView attaches the item view itself;
            // the parent still supplies the layout params.
            val binding = ShareIconTextItemBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
            return ShareAppViewHolder(binding)
        }
    }
}
