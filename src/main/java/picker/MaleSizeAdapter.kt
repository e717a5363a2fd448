/*
 * Binds MaleSizeDialog items to MaleSizeViewHolder rows, with BaseListAdapter holding the data and
 * serving getItem to onBindViewHolder.
 */
package picker

import android.view.ViewGroup
import app.lanravel.real.ui.self.edit.dialog.MaleSizeDialog.ItemModel
import lazyload.BaseListAdapter

class MaleSizeAdapter: BaseListAdapter<ItemModel, MaleSizeViewHolder>() {
    override fun onBindViewHolder(holder: MaleSizeViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MaleSizeViewHolder.create(parent)
}
