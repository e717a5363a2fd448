/*
 * Holds one MaleSizeBinding row made by the companion factory; RecyclerView calls bind again with
 * a new ItemModel whenever the row is recycled.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.MaleSizeBinding
import app.lanravel.real.ui.self.edit.dialog.MaleSizeDialog.ItemModel

class MaleSizeViewHolder(
    val binding: MaleSizeBinding
): RecyclerView.ViewHolder(binding.root) {
    companion object{
        fun create(parent: ViewGroup): MaleSizeViewHolder {
            // attachToRoot stays false, as RecyclerView must add the view itself; the parent only
            // shapes layout params.
            return MaleSizeViewHolder(
                MaleSizeBinding.inflate(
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
