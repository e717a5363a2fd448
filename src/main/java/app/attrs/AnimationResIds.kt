package app.attrs

/**
 * AppCompat's slide animations for a screen that comes in from, and leaves to, the bottom.
 */
object AnimationResIds {
    @JvmField val enterAnim = androidx.appcompat.R.anim.abc_slide_in_bottom
    @JvmField val exitAnim = androidx.appcompat.R.anim.abc_slide_out_bottom
}
