/*
 * Draws a row of round-capped vertical bars, centred horizontally, whose heights scroll one slot
 * to the right each time a new level arrives. pushLevel shifts the target heights along, puts the
 * new level at index 0 and restarts a 200 ms linear animator. The animator blends every bar from
 * its previous target (lastArray) to its new one (updateArray) and writes the result into
 * percentArray, which onDraw reads. Levels come from onVolumeChanged, which scales them against a
 * running maximum, or from startLevelFlow's random generator running in the view tree's lifecycle
 * scope.
 */
package li.etc.mediawidget.audiorecord

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util2.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.lanravel.real.R
import kotlin.math.max
import kotlin.random.Random

class AudioWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    companion object {

    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var barCount = 23
    private var barWidth = 0f
    private var barGap = 0f
    private var minBarHeight = 0f
    private var barColor = 0xFFA0E75A.toInt()
    private var startX = 0f
    /**
     * Height of each bar as a fraction of the view height. Only the animator and reset write it.
     */
    private var percentArray: FloatArray
    private var updateArray: FloatArray
    private var lastArray: FloatArray
    private var job: Job? = null

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = 200
        this.interpolator = LinearInterpolator()
        this.addUpdateListener(this@AudioWaveView::onAnimationUpdate)
    }

    init {
        val defaultWidthSpace = 3f
        barWidth = DimensionUtils.dpToPx(defaultWidthSpace)
        barGap = DimensionUtils.dpToPx(defaultWidthSpace)
        minBarHeight = DimensionUtils.dpToPx(2f)
        barColor = 0xFFA0E75A.toInt()
        if (attrs != null) {
            var style = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView)
            barCount = style.getInteger(R.styleable.AudioWaveView_audioWave_barCount, barCount)
            barWidth = style.getDimension(R.styleable.AudioWaveView_audioWave_barWidth, barWidth)
            barGap = style.getDimension(R.styleable.AudioWaveView_audioWave_barGap, barGap)
            minBarHeight = style.getDimension(R.styleable.AudioWaveView_audioWave_minHeight, minBarHeight)
            barColor = style.getColor(R.styleable.AudioWaveView_audioWave_barColor, barColor)
            style.recycle()
        }
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = barWidth
        paint.color = barColor
        // The arrays are sized after barCount may have been overridden by attributes, so every
        // loop over barCount stays in bounds.
        percentArray = FloatArray(barCount)
        updateArray = FloatArray(barCount)
        lastArray = FloatArray(barCount)
    }

    private var maxVolume: Float = 50f

    private fun onAnimationUpdate(animation: ValueAnimator)  {
        val fraction = animation.animatedFraction
        for(index in 0 until barCount) {
            val diff = updateArray[index] - lastArray[index]
            // For example, last 0.2, target 0.6 and fraction 0.5 give 0.4.
            percentArray[index] = lastArray[index] + diff * fraction
        }
        invalidate()
    }


    // 重置
    fun reset() {
        animator.cancel()
        repeat(barCount) {
            percentArray[it] = 0f
            updateArray[it] = 0f
            lastArray[it] = 0f
        }
        maxVolume = 50f
        invalidate()
    }

    fun startLevelFlow() {
        job?.cancel()
        // If the view has no lifecycle owner yet, nothing is launched and job becomes null.
        job = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            flow {
                while (true) {
                    // Integers 30 to 79 divided by 80 give levels from 0.375 to 0.9875.
                    val item = Random.nextInt(30, 80) / 80f
                    emit(item)
                    delay(200L)
                }
            }.flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect {
                    pushLevel(it)
                }
        }
    }

    fun stopLevelFlow() {
        job?.cancel()
    }

    fun pushLevel(fraction: Float) {
        // 滚动更新
        repeat(barCount) {
            // The snapshot copies the previous targets, not the drawn heights, so a push that
            // interrupts an animation makes bars jump to the old target first.
            this.lastArray[it] = this.updateArray[it]
        }
        // Walking downward copies each slot before it is overwritten.
        for(index in barCount - 1 downTo 1) {
            updateArray[index] = updateArray[index - 1]
        }
        updateArray[0] = fraction
        // Cancelling first makes every push restart the blend from fraction 0.
        animator.cancel()
        animator.start()
    }

    // 收到音量改变回调
    fun onVolumeChanged(volume: Double) {
        if (volume <= 1) {
            return
        }

        // A volume of 70 gives 40, and with maxVolume at 50 the level is 0.8. maxVolume only grows
        // until reset, so one loud value lowers every later bar.
        val to = volume - 30
        maxVolume = max(to.toFloat(), maxVolume)

        var newVolume = to.toFloat()
        if (newVolume < 0) {
            // Volumes between 1 and 30 become a random value below 5, which draws as a small bar.
            newVolume = Random.nextFloat().times(5)
        }

        pushLevel(newVolume / maxVolume)
    }

    override fun onDraw(canvas: Canvas) {
        var centerY = height / 2
        var lineXPosition = startX  + barWidth / 2 // 让第一个View在左侧居中
        for(index in 0 until barCount) {
            val per = percentArray[index]
            // barWidth is subtracted because the round caps add half the stroke width at each end.
            // With per 1, a height of 100 and barWidth 9, the line is 91 long and 100 with its
            // caps.
            var contentHeight = per * measuredHeight - barWidth
            // 这里最小永远保持原形
            contentHeight = Math.max(contentHeight, minBarHeight)
            canvas.drawLine(
                lineXPosition,
                centerY - contentHeight / 2,
                lineXPosition,
                centerY + contentHeight / 2,
                paint
            )
            lineXPosition += barGap + barWidth
        }
    }

    /**
     * These edge strengths take effect only if horizontal fading edges are enabled on the view.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return 1f
    }

    override fun getRightFadingEdgeStrength(): Float {
        return 1f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val totalBarWidth = (barCount * barWidth) + (barCount - 1) * (barGap)
        // With 23 bars that are 3 dp wide and 3 dp apart, the row is 69 + 66 = 135 dp. startX is
        // negative when the view is narrower than that.
        startX = (w - totalBarWidth) / 2
    }
}
