/*
 * Displays a paged list of bill entries: each row gets a new bill holder, which is then filled
 * from the item at its bound position.
 */
package app.shop.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.list.paging.TrackedPagingAdapter
import billing.BillItem

class BillAdapter : TrackedPagingAdapter<BillItem, BillViewHolder>() {

    /**
     * Plugs into a merged adapter using the default ConcatAdapter settings.
     */
    override val concatAdapterConfig: ConcatAdapter.Config
        get() = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        return BillViewHolder.create(parent)
    }
}
