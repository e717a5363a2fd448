/*
 * Lists the fixed reportReasonList and keeps at most one reason selected. A row tap only invokes
 * selectedChangedListener, so the highlight moves only when the owner calls selectItem. selectItem
 * scans the rows on workerDispatcher, stores the new selection and notifies just the old and new
 * rows with PAYLOAD_UPDATE_SELECT_STATE. That payload makes onBindViewHolder call only
 * setSelectedState, while a bind without payloads sets the text, the selection and the click
 * listener.
 */
package app.report.reason

import android.view.ViewGroup
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter

class ReportReasonAdapter : BaseListAdapter<ReportReason, ReportReasonViewHolder>() {

    var selectedChangedListener: ((ReportReason) -> Unit)? = null

    init {
        submitList(reportReasonList)
    }

    /**
     * Empty, because rows are bound in the payload overload below.
     */
    override fun onBindViewHolder(holder: ReportReasonViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: ReportReasonViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        val item = getItem(position)
        // Selection is tested by equality here, whereas selectItem compares value fields.
        val selected = currentSelected == item
        if (payloads.isEmpty()) {
            holder.bind(item, selected)
            holder.itemView.setOnClickListener {
                selectedChangedListener?.invoke(item)
            }
        } else {
            // Only the first payload is read, and any other value leaves the row unchanged; the
            // click listener from the last full bind stays in place.
            when (payloads.firstOrNull() as? Int) {
                PAYLOAD_UPDATE_SELECT_STATE -> {
                    holder.setSelectedState(selected)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportReasonViewHolder {
        return ReportReasonViewHolder.create(parent)
    }

    /**
     * Holds the single selection, which stays null until selectItem finds a match; both
     * currentSelected and currentSelect expose it.
     */
    private var selectedItem: ReportReason? = null

    val currentSelected: ReportReason?
        get() = selectedItem

    val currentSelect: ReportReason?
        get() = selectedItem

    fun selectItem(item: ReportReason) = launch {
        // Reselecting the current value does nothing, and with no prior selection no old row is
        // found.
        if (item.value != currentSelected?.value) {
            // A set, so an index matched as both the old and the new row is notified only once.
            val toUpdate = LinkedHashSet<Int>()
            var newSelected: ReportReason? = null
            withContext(workerDispatcher) {
                currentItems().forEachIndexed { index, itm: ReportReason ->
                    if (currentSelected?.value == itm.value) {
                        toUpdate.add(index)
                    }
                    // If item is not in the list, newSelected stays null, so the old row is
                    // cleared and nothing becomes selected. For example, moving from index 0 to
                    // index 4 notifies rows 0 and 4.
                    if (item == itm) {
                        newSelected = itm
                        toUpdate.add(index)
                    }
                }
            }
            // Assigned only after the scan, so the loop's old-row test uses the previous selection
            // throughout.
            selectedItem = newSelected
            if(toUpdate.isNotEmpty()) {
                toUpdate.forEach { notifyItemChanged(it, PAYLOAD_UPDATE_SELECT_STATE) }
            }
        }
    }

    companion object {
        private const val PAYLOAD_UPDATE_SELECT_STATE = 2
    }
}
