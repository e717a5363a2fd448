/*
 * Catches any Exception thrown by GridLayoutManager's own child layout and prints its stack trace,
 * so a failing layout pass ends without a crash and lays out nothing further.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 捕获 onLayoutChildren 中的异常，与 LinearLayoutManagerFixed 相同
 * */
open class GridLayoutManagerFixed(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
