/*
 * Shows a user guard decoration row with name, expiry and image, plus a small avatar of the
 * guarded streamer when the decoration carries one. The selection marker is toggled separately so
 * the adapter can refresh it without a full bind.
 */
package app.decoration.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.Decoration
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.lanravel.binding.GuardUserItemBinding
import app.util2.dpToPxInt

class UserGuardViewHolder(
    val binding: GuardUserItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    
    companion object {
        fun create(parent: ViewGroup): UserGuardViewHolder {
            val binding = GuardUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UserGuardViewHolder(binding)
        }
    }
    
    private val imageSize = 80.dpToPxInt()
    /**
     * Avatar size of 24 dp in pixels, used with the width-based URL builder rather than the
     * pattern builder used for the main image.
     */
    private val avatarSize = 24.dpToPxInt()
    
    fun bind(decoration: Decoration, selected: Boolean) {
        binding.titleView.text = decoration.name
        binding.descView.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(decoration.imageUuid, imageSize))
        val avatarView = binding.topGuardAvatarView
        val userExt = decoration.userGuardStreamer
        if (userExt != null) {
            avatarView.visibility = View.VISIBLE
            avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(userExt.avatarUuid, avatarSize))
        } else {
            // Hidden explicitly so a recycled holder does not keep an avatar from a previous item
            // that had a streamer.
            avatarView.visibility = View.GONE
        }
        setSelectedState(selected)
    }
    
    fun setSelectedState(selected: Boolean) {
        binding.stateView.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
