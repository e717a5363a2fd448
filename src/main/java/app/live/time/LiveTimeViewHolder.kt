/*
 * Holds one row of the live time list. create inflates LiveTimeItemBinding without attaching it to
 * the parent. bindItem writes the model's title into that row and leaves duration unused.
 */
package app.live.time

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveTimeItemBinding

class LiveTimeViewHolder(private val binding: LiveTimeItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindItem(item: LiveTimeModel) {
        // The binding's root view is the text view itself, so the title is set on it directly.
        binding.root.text = item.title
    }

    companion object {
        internal fun create(parent: ViewGroup): LiveTimeViewHolder {
            return LiveTimeViewHolder(
                LiveTimeItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
