/*
 * Inflates a HouseItemBinding row whose root is itself the text view, and bind copies the
 * ItemModel title into it.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.HouseItemBinding
import app.lanravel.real.ui.self.edit.dialog.HouseDialog.ItemModel

class HouseViewHolder(val binding:HouseItemBinding):RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): HouseViewHolder {
            // Inflated unattached; RecyclerView places the row in its parent later.
            return HouseViewHolder(
                HouseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun bind(item: ItemModel) {
        binding.root.text = item.title
    }
}
