/*
 * Lays out a static hint overlay with the same margins as AnimatedHintCard (bar dimension plus
 * 15dp plus system inset) and hides it on the first touch.
 */
package swipehint

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.ContentBinding
import app.support.getDimensionPixelSize

internal class StaticHintCard : ViewBindingObserver<ContentBinding>() {
    fun bindWithInsets(
        binding: ContentBinding,
        lifecycleOwner: LifecycleOwner,
        statusBarHeight: Int,
        navigationBarHeight: Int
    ) {
        super.bind(binding, lifecycleOwner)
        val context = binding.root.context
        val actionBarHeight = context.getDimensionPixelSize(R.dimen.theme_actionbar_size) + DimensionUtils.dpToPxInt(15)
        val bottomNavHeight = context.getDimensionPixelSize(R.dimen.home_navigation_bar_height) + DimensionUtils.dpToPxInt(15)
        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = actionBarHeight + statusBarHeight
            bottomMargin = bottomNavHeight + navigationBarHeight
            binding.contentLayout.layoutParams = this
        }
        // Hiding happens on ACTION_DOWN, and returning true consumes the whole gesture so it does
        // not reach the views underneath.
        binding.root.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.root.isVisible = false
            }
            true
        }
    }
}
