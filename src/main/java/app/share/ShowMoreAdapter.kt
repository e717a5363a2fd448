/*
 * Supplies zero or one extra row, toggled by showMore, and reports taps on it to
 * itemClickListener.
 */
package app.share

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ShowMoreAdapter : RecyclerView.Adapter<ShowMoreViewHolder>() {

    var showMore: Boolean = false
        set(value) {
            // Skipping unchanged values keeps notifications matched to getItemCount; otherwise
            // setting true twice would report an insert while the count stays at 1.
            if (value != field) {
                field = value
                if (value) {
                    notifyItemInserted(0)
                } else {
                    notifyItemRemoved(0)
                }
            }
        }

    var itemClickListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShowMoreViewHolder.create(parent)

    override fun onBindViewHolder(holder: ShowMoreViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke()
        }
    }

    override fun getItemCount() = if (showMore) 1 else 0

}
