package branevia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveRalmeNoUserEmptyBinding

/**
 * Placeholder row for GuardState.Empty. It holds no data, so RalmeNoAdapter never binds anything
 * to it after creating it.
 */
class EmptyUserViewHolder(binding: LiveRalmeNoUserEmptyBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): EmptyUserViewHolder {
            val binding = LiveRalmeNoUserEmptyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return EmptyUserViewHolder(binding)
        }
    }
}
