/*
 * Plain holder that wraps a supplied view and binds nothing.
 */
package app.album.picker

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
