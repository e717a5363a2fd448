/*
 * Shows a guide overlay that is hidden by the first press anywhere on it. Its content is placed
 * below the action bar and above the navigation bar by adding 15dp plus each bar's dimension to
 * the system inset heights. It works like the first guide but has no card animation.
 */
package app.lanravel.real.ui.recommend.component

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract.ComponentBinding

import app.lanravel.binding.ContentBinding

import app.util2.DimensionUtils


class RecommendGuide2Component : ComponentBinding<ContentBinding>() {

    fun bindWithInsets(binding: ContentBinding, lifecycleOwner: LifecycleOwner,
                       statusBarHeight: Int, navigationBarHeight: Int) {
        super.bind(binding, lifecycleOwner)

        // 根据工具栏和导航栏的高度来进行调整界面
        val offsetTop = DimensionUtils.dpToPxInt(15) +
                        DimensionUtils.getDimensionPixelSize(binding.root.context, R.dimen.theme_actionbar_size)
        val offsetBottom = DimensionUtils.dpToPxInt(15) +
                           DimensionUtils.getDimensionPixelSize(binding.root.context, R.dimen.home_navigation_bar_height)
        val lp = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight + offsetTop
        lp.bottomMargin = navigationBarHeight + offsetBottom
        binding.contentLayout.layoutParams = lp

        // 按下时关闭引导页
        binding.root.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.root.visibility = View.GONE
            }
            // Every touch is consumed, so while the overlay is visible nothing beneath it reacts.
            true
        }
    }
}
