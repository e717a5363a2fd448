/*
 * Previews a live-entrance decoration using the signed-in user's own name and avatar over the
 * decoration's text background, along with its name, price and expiry badge. bind fills every
 * field and then applies the selection stroke. applySelection only recolours the content layout.
 */
package app.store.decoration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.store.model.ProductComposite
import app.session.UserSession
import app.lanravel.binding.StoreAppearanceItemBinding
import app.lanravel.real.R
import app.lanravel.real.view.live.LiveEntranceView

class LiveEntranceViewHolder(val binding: StoreAppearanceItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(composite: ProductComposite, selected: Boolean) {

        binding.titleView.text = composite.decoration.name
        binding.descView.text = "${composite.product.price}钥匙"
        binding.stateView.isVisible = composite.decoration.internalExpireTime != null
        // let runs even when no user is signed in. In that case name and avatar reach bindView as
        // null, while the background is still passed.
        UserSession.getInstance().currentUser.let {
            binding.entranceView.bindView(
                it?.name,
                it?.avatarUuid,
                composite.decoration.textBackgroundImageUuid
            )
        }
        applySelection(selected)
    }

    fun applySelection(selected: Boolean) {
        // Unselected items keep the faded fill with no stroke; selected ones add the accent
        // stroke.
        binding.contentLayout.changeColor(R.color.fade_black_5_daynight, strokeColorRes = if (selected) R.color.accent1_daynight else null)
    }

    companion object Factory {
        fun create(parent: ViewGroup): LiveEntranceViewHolder {
            val binding = StoreAppearanceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveEntranceViewHolder(binding)
        }

    }
}
