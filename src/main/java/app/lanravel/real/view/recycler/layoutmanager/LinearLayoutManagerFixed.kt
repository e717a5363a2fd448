/*
 * Serves as the base linear layout manager for the other managers in this package. It differs from
 * LinearLayoutManager only in catching exceptions during child layout, and its constructors
 * forward their arguments unchanged.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 捕获 onLayoutChildren 中的异常
 * */
open class LinearLayoutManagerFixed : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(
        context: Context?,
        @RecyclerView.Orientation orientation: Int,
        reverseLayout: Boolean,
    ) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // Any Exception is printed and swallowed so the layout pass ends without crashing,
            // while Errors still propagate.
            e.printStackTrace()
        }
    }
}
