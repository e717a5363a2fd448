package app.lanravel.real.view.live.flip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import app.util2.DimensionUtils
import live.model2.LiveLeaderBoardFlipModel

/**
 * Shows the live room's leaderboard entries one at a time, each as its icon and title, turning to
 * the next every few seconds. A click hands the entry on show to the action listener.
 */
class LiveLeaderboardFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewFlipper(context, attrs) {

    private var items: List<LiveLeaderBoardFlipModel> = emptyList()
    private var actionListener: ((LiveLeaderBoardFlipModel) -> Unit)? = null

    init {
        flipInterval = FLIP_INTERVAL_MILLIS
        inAnimation = AlphaAnimation(0f, 1f).apply { duration = ANIMATION_MILLIS }
        outAnimation = AlphaAnimation(1f, 0f).apply { duration = ANIMATION_MILLIS }
        setOnClickListener { items.getOrNull(displayedChild)?.let { actionListener?.invoke(it) } }
    }

    fun setActionListener(listener: (LiveLeaderBoardFlipModel) -> Unit) {
        actionListener = listener
    }

    fun bind(items: List<LiveLeaderBoardFlipModel>) {
        this.items = items
        stopFlipping()
        removeAllViews()
        val padding = DimensionUtils.dpToPxInt(4)
        items.forEach { item ->
            addView(TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = padding
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.drawableRes, 0, 0, 0)
            })
        }
        if (items.size > 1) startFlipping()
    }

    private companion object {
        const val FLIP_INTERVAL_MILLIS = 3000
        const val ANIMATION_MILLIS = 300L
    }
}
