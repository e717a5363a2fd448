package app.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An empty row for a view type the adapter does not know.
 */
class FallbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): FallbackViewHolder = FallbackViewHolder(View(parent.context))
    }
}
