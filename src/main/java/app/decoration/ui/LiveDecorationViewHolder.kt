/*
 * Previews a live-room decoration by drawing the signed-in user's name and avatar on the
 * decoration's text background inside entranceView. Unlike the other holders, it reads global
 * UserSession state during bind. The preview therefore shows whoever is signed in when the row is
 * bound, not when the list was loaded.
 */
package app.decoration.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.SelvaViaAppearanceBinding
import app.decor.Decoration
import app.format.DurationFormatter
import app.session.UserSession

/**
 * 直播装扮ViewHolder
 */
class LiveDecorationViewHolder(
    val binding: SelvaViaAppearanceBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(decoration: Decoration, isSelected: Boolean) {
        binding.title.text = decoration.name
        binding.desc.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        val currUser = UserSession.getInstance().currentUser
        // With no current user, both name and avatar are passed as null; only the background comes
        // from the decoration.
        binding.entranceView.bindView(currUser?.name, currUser?.avatarUuid, decoration.textBackgroundImageUuid)
        updateSelection(isSelected)
    }

    fun updateSelection(isSelected: Boolean) {
        binding.stateView.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): LiveDecorationViewHolder {
            val binding =
                SelvaViaAppearanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveDecorationViewHolder(binding)
        }
    }
}
