/*
 * Keeps a single selected product in a list adapter and repaints only the rows whose selection
 * changes. Full binds attach a click handler that calls selectItem. selectItem scans the items off
 * the main path and records the positions of the old and new selection. It then updates
 * currentSelected, fires the listener, and sends payload 2, which the bind overload turns into a
 * style-only update.
 */
package app.selection

import android.view.ViewGroup
import billing.ProductItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import app.list.notifyItemsChanged

class SelectionAdapter : BaseListAdapter<ProductItem, ProductViewHolder>() {
    var currentSelected: ProductItem? = null
        private set
    var selectedChangedListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        //绑定在带payloads的重载中完成
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position)
        // Selection is matched by uuid, so an equal-uuid copy still shows as selected.
        val isSelected = item.uuid == currentSelected?.uuid
        // An empty payload means a full rebind. Payload 2 means only the selected style is
        // restyled.
        if (payloads.isEmpty()) {
            holder.bind(item, isSelected)
            holder.itemView.setOnClickListener {
                selectItem(item)
            }
        } else if (payloads.firstOrNull() == 2) {
            holder.setSelectedStyle(isSelected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder.create(parent)
    }

    fun selectItem(item: ProductItem): Job = launch {
        //如果和当前条目内容一样，不刷新
        if (item.uuid == currentSelected?.uuid) {
            return@launch
        }
        val payloadPositions = mutableSetOf<Int>()
        var oldSelected: ProductItem? = null
        withContext(workerDispatcher) {
            //收集旧选中item和新选中item的位置
            currentItems().forEachIndexed { index, p ->
                if (currentSelected?.uuid == p.uuid) {
                    payloadPositions.add(index)
                }
                // This uses equality, not uuid, so if no item equals the argument, the selection
                // becomes null.
                if (item == p) {
                    oldSelected = p
                    payloadPositions.add(index)
                }
            }
        }
        //切换选择
        currentSelected = oldSelected
        //通知外部选中项改变
        selectedChangedListener?.invoke()
        //有需要刷新的位置时，按payload局部刷新
        if (payloadPositions.isNotEmpty()) {
            this@SelectionAdapter.notifyItemsChanged(payloadPositions, 2)
        }
    }

    override fun submitList(newList: List<ProductItem>): Job {
        // An empty list leaves the selection null, and the listener runs before the new list is
        // applied.
        currentSelected = newList.firstOrNull()
        selectedChangedListener?.invoke()
        return super.submitList(newList)
    }
}
