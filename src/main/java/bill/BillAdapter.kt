/*
 * Shows paged BillItem rows in a RecyclerView, building each row with BillViewHolder.create and
 * binding the item fetched for each position; the concat configuration it reports is the default
 * one.
 */
package bill

import androidx.recyclerview.widget.ConcatAdapter
import android.view.ViewGroup
import app.list.paging.TrackedPagingAdapter
import billing.BillItem

class BillAdapter : TrackedPagingAdapter<BillItem, BillViewHolder>() {

    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config get() = concatConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        return BillViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
        val bill = getItem(position)
        holder.bind(bill)
    }
}
