/*
 * Shows purchasable products as a list with exactly one selected row, which is matched by uuid.
 * Submitting a list makes its first item the selection. Tapping a row moves the selection on a
 * coroutine, then redraws only the old and new selected rows with a selection payload. The
 * listener runs after every selection change.
 */
package app.shop.ui

import android.view.ViewGroup
import billing.ProductItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import app.list.notifyItemsChanged

class ProductAdapter : BaseListAdapter<ProductItem, ProductViewHolder>() {

    /**
     * Only submitList and selectProduct change this.
     */
    var currentSelected: ProductItem? = null
        private set

    /**
     * Left empty: the payload overload below does all the binding.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
    }

    override fun onBindViewHolder(
        holder: ProductViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val bean = getItem(position)
        val isSelected = bean.uuid == currentSelected?.uuid
        // A full bind also sets the click listener, so each recycled row selects its current item.
        if (payloads.isEmpty()) {
            holder.bind(bean, isSelected)
            holder.itemView.setOnClickListener { selectProduct(bean) }
        } else if (payloads.firstOrNull() == PAYLOAD_REFRESH_SELECT) {
            holder.bindSelection(isSelected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder.create(parent)
    }

    var selectedChangedListener: (() -> Unit)? = null

    /**
     * The selection resets to the first item, or to null for an empty list, before the list is
     * passed on. The listener fires even if the first item stays the same.
     */
    override fun submitList(list: List<ProductItem>): Job {
        currentSelected = list.firstOrNull()
        selectedChangedListener?.invoke()
        return super.submitList(list)
    }

    private fun selectProduct(item: ProductItem) = launch {
        // Tapping the row that is already selected does nothing.
        if (item.uuid == currentSelected?.uuid) return@launch

        val refreshPositions = mutableSetOf<Int>()
        var selectedItem: ProductItem? = null
        // One pass over the current items finds both rows that need redrawing. For example, with
        // the old selection at index 2 and a tap on index 5, the set is {2, 5}.
        withContext(workerDispatcher) {
            currentItems().forEachIndexed { index, product ->
                if (currentSelected?.uuid == product.uuid) {
                    refreshPositions += index
                }

                // The new item is matched by equality, not uuid. If it is no longer in the list,
                // the selection becomes null.
                if (item == product) {
                    selectedItem = product
                    refreshPositions += index
                }
            }
        }

        currentSelected = selectedItem
        selectedChangedListener?.invoke()

        if (refreshPositions.isNotEmpty()) {
            notifyItemsChanged(refreshPositions, PAYLOAD_REFRESH_SELECT)
        }
    }

    companion object {
        const val PAYLOAD_REFRESH_SELECT: Int = 0b10
    }
}
