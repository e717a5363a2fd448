/*
 * Holds one TextView per leaderboard entry, in the same order as items, so displayedChild also
 * indexes the entry for a tap. setItems rebuilds the children, and flipping runs only when there
 * are two or more entries.
 */
package app.lanravel.real.view.live.flip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import app.util2.DimensionUtils
import live.model2.LiveLeaderBoardFlipModel

/**
 * The live room's leaderboard entries (icon and title), one at a time, turning to the next every
 * few seconds. A tap hands the entry on show to the action listener.
 */
class LiveLeaderboardFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewFlipper(context, attrs) {

    /**
     * Kept in the same order as the child views.
     */
    private var items: List<LiveLeaderBoardFlipModel> = emptyList()
    private var actionListener: ((LiveLeaderBoardFlipModel) -> Unit)? = null

    init {
        flipInterval = FLIP_INTERVAL_MILLIS
        inAnimation = AlphaAnimation(0f, 1f).apply { duration = ANIMATION_MILLIS }
        outAnimation = AlphaAnimation(1f, 0f).apply { duration = ANIMATION_MILLIS }
        // getOrNull covers an empty list. The listener is read when the tap happens, so one set
        // later still applies.
        setOnClickListener { items.getOrNull(displayedChild)?.let { actionListener?.invoke(it) } }
    }

    fun setItems(items: List<LiveLeaderBoardFlipModel>) {
        this.items = items
        // Flipping stops before the children are replaced, and it starts again only if there are
        // enough of them.
        stopFlipping()
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                compoundDrawablePadding = DimensionUtils.dpToPxInt(4)
                // The entry's drawable sits at the start of the text, 4 dp away.
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.drawableRes, 0, 0, 0)
            })
        }
        // With zero or one entry nothing turns.
        if (items.size > 1) startFlipping()
    }

    fun setActionListener(listener: (LiveLeaderBoardFlipModel) -> Unit) {
        actionListener = listener
    }

    private companion object {
        /**
         * Each entry shows for 3000 ms and fades in and out over 300 ms.
         */
        const val FLIP_INTERVAL_MILLIS = 3000
        const val ANIMATION_MILLIS = 300L
    }
}
