/*
 * Subclasses FlexboxLayoutManager only to stop exceptions thrown during child layout from
 * propagating, and every constructor forwards its arguments unchanged to the library.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 捕获 onLayoutChildren 中的异常
 * */
open class FlexboxLayoutManagerFixed : FlexboxLayoutManager {
    constructor(context: Context) : super(context)
    constructor(context: Context?, flexDirection: Int) : super(context, flexDirection)
    constructor(
        context: Context,
        flexDirection: Int,
        @FlexWrap flexWrap: Int,
    ) : super(context, flexDirection, flexWrap)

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
            e.printStackTrace()
        }
    }
}
