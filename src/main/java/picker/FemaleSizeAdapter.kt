/*
 * Connects FemaleSizeDialog items to FemaleSizeViewHolder rows; BaseListAdapter keeps the list and
 * getItem, and this class only creates and binds holders.
 */
package picker

import android.view.ViewGroup
import app.lanravel.real.ui.self.edit.dialog.FemaleSizeDialog.ItemModel
import lazyload.BaseListAdapter

class FemaleSizeAdapter: BaseListAdapter<ItemModel, FemaleSizeViewHolder>() {
    override fun onBindViewHolder(holder: FemaleSizeViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FemaleSizeViewHolder.create(parent)
}
