/*
 * Lays gift items out in a horizontal row and restyles every attached child after each completed
 * layout and each horizontal scroll, based on how far the child's center is from the list's
 * center. Within the scale radius the image grows up to double size, the name grows up to 1.33
 * times, and both texts blend from faded toward focused colors. Children are also shifted away
 * from the center by up to 30 dp, with the full shift applied at or beyond the radius.
 */
package app.lanravel.real.view.recycler.layoutmanager

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import compat.ColorCompat
import kotlin.math.abs
import app.util2.DimensionUtils

class GiftLayoutManager(context: Context, itemSpace: Int) :
    app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed(
        context,
        LinearLayoutManager.HORIZONTAL,
        false
    ) {

    private val argbEvaluator = ArgbEvaluator()
    private val focusedColor = ColorCompat.getColor(context, R.color.fade_black_100_daynight)
    private val unfocusedColor = ColorCompat.getColor(context, R.color.fade_black_30_daynight)
    private val focusedPriceColor = ColorCompat.getColor(context, R.color.fade_black_60_daynight)
    private val unfocusedPriceColor = ColorCompat.getColor(context, R.color.fade_black_20_daynight)

    private val translationOffset: Int = DimensionUtils.dpToPxInt(30) // 偏移量（像素单位）

    private val scaleRadius: Int = DimensionUtils.dpToPxInt(60) + itemSpace // 缩放半径（像素）

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        updateItemAppearance()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            updateItemAppearance()
        }
        return scrolled
    }

    fun updateItemAppearance() {
        val centerX = width / 2f

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.let {
                // 计算 item 中心位置
                val itemCenterX = (it.left + it.right) / 2f

                // 获取控件
                val image: View = it.findViewById(R.id.image_view)
                // Each child must contain these three ids, because a missing one fails with a
                // NullPointerException at the assignment to a non-null type.
                val name: TextView = it.findViewById(R.id.name_view)
                val price: TextView = it.findViewById(R.id.price_view)

                // 缩放计算
                val distance = abs(itemCenterX - centerX)
                // With a radius of 200 px and a distance of 50, scaleFactor is 0.75, the image
                // scales to 1.75, the name scales to about 1.25, and the child shifts outward by
                // 30 dp times 0.25.
                val scaleFactor = if (distance > scaleRadius) 0f else {
                    1 - (distance / scaleRadius)
                }
                val scale = 1 + scaleFactor

                image.scaleX = scale
                image.scaleY = scale

                // 颜色动画
                val colorNow = argbEvaluator.evaluate(
                    scaleFactor,
                    unfocusedColor,
                    focusedColor
                ) as Int

                val priceColorNow = argbEvaluator.evaluate(
                    scaleFactor, unfocusedPriceColor, focusedPriceColor
                ) as Int

                name.setTextColor(colorNow)

                // 文字缩放：1.0 → 1.33
                val textScale = 1.0f + (scaleFactor * 0.33f)
                name.scaleX = textScale
                name.scaleY = textScale

                price.setTextColor(priceColorNow)

                // A child exactly at the center takes the else branch with scaleFactor 1, so its
                // shift is zero.
                if (itemCenterX < centerX) {
                    it.translationX = -translationOffset * (1 - scaleFactor)
                } else {
                    it.translationX = translationOffset * (1 - scaleFactor)
                }
            }
        }
    }
}
