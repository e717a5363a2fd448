/*
 * Shows MarriageDialog items through MarriageViewHolder rows, relying on BaseListAdapter for list
 * storage and getItem.
 */
package picker

import android.view.ViewGroup
import app.lanravel.real.ui.self.edit.dialog.MarriageDialog.ItemModel
import lazyload.BaseListAdapter

class MarriageAdapter: BaseListAdapter<ItemModel, MarriageViewHolder>() {
    override fun onBindViewHolder(holder: MarriageViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MarriageViewHolder.create(parent)
}
