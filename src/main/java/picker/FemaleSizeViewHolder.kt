/*
 * Holds one ItemFemaleSizeBinding row, built through the companion factory and rebound to another
 * ItemModel each time RecyclerView reuses it.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.ItemFemaleSizeBinding
import app.lanravel.real.ui.self.edit.dialog.FemaleSizeDialog.ItemModel

class FemaleSizeViewHolder(
    val binding: ItemFemaleSizeBinding
): RecyclerView.ViewHolder(binding.root) {
    companion object{
        fun create(parent: ViewGroup): FemaleSizeViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed so
            // layout params resolve.
            return FemaleSizeViewHolder(
                ItemFemaleSizeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
            )
        }
    }

    fun bind(item: ItemModel) {
        binding.root.text = item.title

    }
}
