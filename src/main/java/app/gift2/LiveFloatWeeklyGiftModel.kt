/*
 * Pairs a floating weekly gift with the screen area of its anchor view.
 */
package app.gift2

import android.graphics.Rect

data class LiveFloatWeeklyGiftModel(
    /**
     * 当前悬浮礼物实体
     */
    val leaderboardGiftModel: LiveWeeklyGiftModel,
    /**
     * 当前悬浮礼物对齐View的区域
     */
    val anchorRect: Rect,
)
