/*
 * Lets the contribution panel be dragged: binding works out a right-hand limit from the screen
 * width, and moveTo clamps horizontal moves between a fixed margin and that limit while passing
 * vertical moves through unchanged. Bind before moving, since the limit is only set during
 * binding.
 */
package gift.panel

import androidx.lifecycle.LifecycleOwner
import app.util2.DimensionUtils
import app.lanravel.real.R
import app.lanravel.binding.StreamerContributionBinding

class DraggableGiftHolder(clickListener: (url: String) -> Unit) :
    GiftContributionHolder(clickListener) {

    private var maxTranslationX: Float = 0f
    private val edgeMargin = DimensionUtils.dpToPx(15f)

    override fun bindWithTitle(
        titleResId: Int,
        backgroundResId: Int,
        binding: StreamerContributionBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        super.bindWithTitle(titleResId, backgroundResId, binding, lifecycleOwner)
        // For example, a 1080px screen, a 300px board and a 45px margin give a limit of 735px.
        maxTranslationX = DimensionUtils.contextHelper(binding.root.context).screenWidth - DimensionUtils.getDimensionPixelSize(binding.root.context, R.dimen.live_gift_panel_float_leader_board_width) - edgeMargin
    }


    // Horizontal position is clamped between the edge margin and the computed right bound
    fun moveTo(x: Float, y: Float) {
        requireBinding().root.translationX = x.coerceIn(edgeMargin..maxTranslationX)
        requireBinding().root.translationY = y
    }

}
