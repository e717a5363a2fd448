/*
 * Holds one inflated SkyDateBinding whose root takes text directly, and the day, month and year
 * adapters all use it to show their formatted numbers.
 */
package datepicker2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.SkyDateBinding

class NumberViewHolder(val binding: SkyDateBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setContent(content: String) {
        binding.root.setText(content)
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the item view to the parent itself.
         */
        fun create(parent: ViewGroup): NumberViewHolder {
            return NumberViewHolder(
                SkyDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
