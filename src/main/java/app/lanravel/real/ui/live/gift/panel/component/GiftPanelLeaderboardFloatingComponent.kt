/*
 * Adds horizontal movement to the leaderboard card, clamping the card between a 15dp left margin
 * and a right bound. bindHeader computes the right bound from the screen width, the card's dimen
 * width and the same margin. moveTo must only run after bindHeader.
 */
package app.lanravel.real.ui.live.gift.panel.component

import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.binding.StreamerContributionBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.support.contextHelper
import app.util2.DimensionUtils

/**
 * 直播间送礼面板中，小富豪榜组件
 */
class GiftPanelLeaderboardFloatingComponent(clickListener: (String) -> Unit) :
    GiftPanelLeaderboardComponent(clickListener) {

    /**
     * Stays 0 until bindHeader runs; while it is below edgeMargin, the range in moveTo is empty
     * and coerceIn throws.
     */
    private var maxX = 0f
    private val edgeMargin = 15f.dpToPx()
    override fun bindHeader(
        titleResId: Int,
        backgroundResId: Int,
        binding: StreamerContributionBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        super.bindHeader(titleResId, backgroundResId, binding, lifecycleOwner)
        // For example, with a 1080 px screen, a 300 px card width and a 45 px margin (15dp at
        // density 3), the bound is 735 px.
        maxX = binding.root.context.contextHelper().screenWidth - DimensionUtils.getDimensionPixelSize(
            binding.root.context,
            R.dimen.live_gift_panel_float_leader_board_width
        ) - edgeMargin
    }

    /**
     * 移动控件位置
     */
    fun moveTo(x: Float, y: Float) {
        requireBinding().root.apply {
            // Only x is clamped; y is applied unchanged.
            translationX = x.coerceIn(edgeMargin..maxX)
            translationY = y
        }
    }
}
