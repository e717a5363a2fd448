/*
 * Keeps a dot indicator in step with a paged RecyclerView. attach stores the list, its snap helper
 * and its current adapter, and it registers a scroll listener and a data observer. It also moves
 * any earlier registrations off a previous list. The dot count comes from the adapter's item
 * count. The selected dot is read from the position of the snapped view each time the list
 * scrolls.
 */
package app.lanravel.real.view.indicator

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import li.etc.skywidget.indicator.SimpleDrawableIndicator

/**
 * The page dots over a user's photos: one dot per image of a horizontal RecyclerView paged by a
 * SnapHelper; the selected dot follows the snapped image.
 */
class ImageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleDrawableIndicator(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    /**
     * Captured at attach time; the data observer is registered on this adapter.
     */
    private var adapter: RecyclerView.Adapter<*>? = null
    private var snapHelper: SnapHelper? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateCurrent()
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only the callbacks that can change the item count are overridden.
        override fun onChanged() = updateCount()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateCount()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateCount()
    }

    /** Binding again (a recycled card) drops the listeners of the previous list first. */
    fun attach(recyclerView: RecyclerView, snapHelper: SnapHelper) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        this.snapHelper = snapHelper
        adapter = recyclerView.adapter
        recyclerView.addOnScrollListener(scrollListener)
        adapter?.registerAdapterDataObserver(dataObserver)
        // No event has arrived yet for the new list, so the count and selection are set at once.
        updateCount()
        updateCurrent()
    }

    fun setCurrentItem(position: Int) {
        // Passes false, where updates driven by scrolling pass true.
        setCurrentIndex(position, false)
    }

    private fun updateCount() {
        // No adapter gives zero dots.
        setCount(adapter?.itemCount ?: 0)
    }

    private fun updateCurrent() {
        val layoutManager = recyclerView?.layoutManager ?: return
        // Before attach, or when the snap helper finds no view (such as an empty list), the
        // selection is left as it is.
        val snapView = snapHelper?.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        // A view whose adapter position is unknown is skipped.
        if (position != RecyclerView.NO_POSITION) setCurrentIndex(position, true)
    }
}
