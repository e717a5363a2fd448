/*
 * Wraps a CarItemBinding whose root view takes text directly, so binding a row only writes the
 * item's title into it.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.CarItemBinding
import app.lanravel.real.ui.self.edit.dialog.CarDialog.CarItem

class CarViewHolder(val binding:CarItemBinding):RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): CarViewHolder {
            // Passing false leaves attaching to RecyclerView, while the parent still supplies
            // layout params.
            return CarViewHolder(
                CarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun bind(item: CarItem) {
        binding.root.text = item.title
    }
}
