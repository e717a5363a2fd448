/*
 * Wraps a MarriageItemBinding row whose root view shows text, so bind sets that text to the
 * ItemModel title.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.MarriageItemBinding
import app.lanravel.real.ui.self.edit.dialog.MarriageDialog.ItemModel

class MarriageViewHolder(val binding:MarriageItemBinding):RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): MarriageViewHolder {
            // Not attached on inflate; RecyclerView adds it to the parent when laying out.
            return MarriageViewHolder(
                MarriageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun bind(item: ItemModel) {
        binding.root.text = item.title
    }
}
