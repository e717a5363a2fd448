package app.anim

import android.annotation.SuppressLint
import app.attrs.AnimationResIds
import app.lanravel.real.R

/**
 * 预定义的动画资源ID集合
 * 包含交叉渐变、底部滑入、底部到顶部滑入和右左滑入动画资源ID
 */
object AnimationPresets {

    /**
     * 交叉渐变动画的四个状态动画资源ID
     */
    val CROSS_FADE: IntArray =
        intArrayOf(R.anim.t_fade_in, R.anim.t_fade_out, R.anim.t_fade_in, R.anim.t_fade_out)

    /**
     * 底部滑入动画的四个状态动画资源ID
     */
    @SuppressLint("PrivateResource")
    val SLIDE_FROM_BOTTOM: IntArray = intArrayOf(
        AnimationResIds.enterAnim,
        R.anim.t_slide_from_bottom,
        R.anim.t_slide_from_bottom,
        AnimationResIds.exitAnim
    )

    /**
     * 底部到顶部滑入动画的四个状态动画资源ID
     */
    val SLIDE_BOTTOM_TOP: IntArray = intArrayOf(
        R.anim.t_slide_from_top,
        R.anim.t_slide_from_bottom2,
        R.anim.t_slide_from_top,
        R.anim.t_slide_from_bottom2
    )

    /**
     * 右左滑入动画的四个状态动画资源ID
     */
    val SLIDE_RIGHT_LEFT: IntArray = intArrayOf(
        R.anim.t_slide_in_right,
        R.anim.t_slide_out_right,
        R.anim.t_slide_out_left,
        R.anim.t_slide_in_left
    )


}
