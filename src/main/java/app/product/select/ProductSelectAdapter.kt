/*
 * Shows billing products and tracks one selected product by uuid. submitList resets the selection
 * to the first item and calls the listener before passing the list to the base adapter. A click
 * launches selectProduct, which finds the old and new selected indexes on workerDispatcher. It
 * then updates currentSelected, calls the listener and rebinds only those rows with payload 2,
 * which the payload-aware onBindViewHolder handles by toggling the activated state.
 */
package app.product.select

import android.view.ViewGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import app.list.notifyItemsChanged
import billing.ProductItem

class ProductSelectAdapter : BaseListAdapter<ProductItem, ProductViewHolder>() {

    /**
     * Null when the submitted list is empty.
     */
    var currentSelected: ProductItem? = null
        private set

    /**
     * Called after every selection change, from both submitList and selectProduct.
     */
    var selectedChangedListener: (() -> Unit)? = null

    override fun submitList(list: List<ProductItem>): Job {
        currentSelected = list.firstOrNull()
        selectedChangedListener?.invoke()
        return super.submitList(list)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        /* not to use */
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder.create(parent)
    }

    override fun onBindViewHolder(
        holder: ProductViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)

        val product = getItem(position)
        val selected = product.uuid == currentSelected?.uuid
        if (payloads.isEmpty()) {
            holder.bind(product, position, selected)
            // The click listener is set only on a full bind and captures the product bound at that
            // time.
            holder.itemView.setOnClickListener { selectProduct(product) }
        } else if (payloads.firstOrNull() == 2) {
            // payload 2: only the selection state changed
            holder.setActivated2(selected)
        }
    }

    private fun selectProduct(preSelect: ProductItem) = launch {
        // Choosing the already selected product changes nothing.
        if (preSelect.uuid == currentSelected?.uuid) return@launch
        // Collects the rows to redraw: for example, old selection at 0 and new at 2 gives {0, 2}.
        val dirtyIndex = LinkedHashSet<Int>()
        var current: ProductItem? = null
        withContext(workerDispatcher) {
            currentItems().forEachIndexed { index, e ->
                if (currentSelected?.uuid == e.uuid) {
                    dirtyIndex.add(index)
                }
                if (preSelect == e) {
                    current = e
                    dirtyIndex.add(index)
                }
            }
        }
        // If preSelect is no longer in the current items, current stays null and the selection is
        // cleared.
        currentSelected = current
        selectedChangedListener?.invoke()
        // Passing payload 2 makes the bind take the setActivated2 path instead of a full rebind.
        if (dirtyIndex.isNotEmpty()) notifyItemsChanged(
            dirtyIndex,
            2,
        )
    }
}
