/*
 * Shows ShareAppInfo items as rows and reports a tapped row's app to itemClickListener.
 */
package app.share

import android.view.ViewGroup
import lazyload.BaseListAdapter

class ShareAdapter : BaseListAdapter<ShareAppInfo, ShareAppViewHolder>() {

    var itemClickListener: ((ShareAppInfo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShareAppViewHolder.create(parent)

    override fun onBindViewHolder(holder: ShareAppViewHolder, position: Int) {
        val app = getItem(position)
        holder.bind(app)
        // The listener is read at click time, so a later assignment applies, and null ignores
        // taps.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(app)
        }
    }
}
