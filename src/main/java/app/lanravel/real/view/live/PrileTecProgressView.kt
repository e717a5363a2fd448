package app.lanravel.real.view.live

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The PK score bar: the current room's share on the left, the opponent's on the right, split at
 * the ratio of the two scores (half and half while both are 0). The split point moves with an
 * animation when a score changes.
 *
 * The score-update listener gets the x of the split point and the x of the bar's middle, both in
 * this view's pixels, so that `split - middle` is how far the split has moved from the middle
 * (positive when the current room leads).
 */
class PrileTecProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var currentScore: Long = 0
    private var opponentScore: Long = 0

    /** The current room's share of the bar, 0..1. */
    private var proportion: Float = 0.5f
    private var animator: ValueAnimator? = null
    private var scoreUpdateListener: ((split: Float, middle: Float) -> Unit)? = null

    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = CURRENT_COLOR }
    private val opponentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = OPPONENT_COLOR }
    private val rect = RectF()

    fun setScoreUpdateListener(listener: (split: Float, middle: Float) -> Unit) {
        scoreUpdateListener = listener
    }

    fun setCurrentScore(score: Long) {
        if (currentScore == score) return
        currentScore = score
        animateToScores()
    }

    fun setOpponentScore(score: Long) {
        if (opponentScore == score) return
        opponentScore = score
        animateToScores()
    }

    /** Both scores back to 0 and the split back to the middle, without animation. */
    fun reset() {
        animator?.cancel()
        currentScore = 0
        opponentScore = 0
        proportion = 0.5f
        invalidate()
        notifyListener()
    }

    private fun targetProportion(): Float {
        val current = currentScore.coerceAtLeast(0)
        val opponent = opponentScore.coerceAtLeast(0)
        val total = current + opponent
        if (total == 0L) return 0.5f
        // Each side keeps a sliver so that a side with no points is still seen.
        return (current.toFloat() / total).coerceIn(MIN_SHARE, 1f - MIN_SHARE)
    }

    private fun animateToScores() {
        val target = targetProportion()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(proportion, target).apply {
            duration = ANIMATION_MILLIS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                proportion = it.animatedValue as Float
                invalidate()
                notifyListener()
            }
            start()
        }
    }

    private fun notifyListener() {
        val barWidth = (width - paddingLeft - paddingRight).toFloat()
        if (barWidth <= 0f) return
        val split = paddingLeft + barWidth * proportion
        val middle = paddingLeft + barWidth / 2f
        scoreUpdateListener?.invoke(split, middle)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        notifyListener()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (right <= left || bottom <= top) return
        val radius = (bottom - top) / 2f
        val split = left + (right - left) * proportion

        // The opponent's side is drawn across the whole bar first and the current side over it,
        // so the split has no gap.
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, opponentPaint)
        rect.set(left, top, split, bottom)
        canvas.save()
        canvas.clipRect(rect)
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, currentPaint)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val CURRENT_COLOR = 0xFFFF4F7B.toInt()
        const val OPPONENT_COLOR = 0xFF4F9BFF.toInt()
        const val MIN_SHARE = 0.1f
        const val ANIMATION_MILLIS = 300L
    }
}
