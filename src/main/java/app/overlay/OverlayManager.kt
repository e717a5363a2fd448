package app.overlay

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import app.image.WebUrlBuilder
import app.lanravel.binding.LayoutLiveOverlayWindowBinding
import app.lanravel.real.ui.live.LiveActivity
import kotlin.math.abs

/**
 * The floating bubble of a live the user stepped out of without leaving it: it shows the room
 * cover over the current activity and reopens the live page when tapped. It can be dragged, and
 * keeps its place when it moves to another activity.
 */
class OverlayManager private constructor() {

    /** What the bubble shows and which live it reopens. */
    class Config(val coverUuid: String?, val liveUuid: String)

    private var config: Config? = null
    private var binding: LayoutLiveOverlayWindowBinding? = null
    private var savedX = 0f
    private var savedY = 0f

    fun withConfig(config: Config): OverlayManager {
        this.config = config
        return this
    }

    /** Moves the bubble onto the activity's content; nothing without a config. */
    @SuppressLint("ClickableViewAccessibility")
    fun showOnActivity(activity: Activity) {
        val config = config ?: return
        saveLocationAndDetach()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val binding = LayoutLiveOverlayWindowBinding.inflate(activity.layoutInflater)
        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildCoverUrl(config.coverUuid))
        binding.root.setOnClickListener {
            activity.startActivity(LiveActivity.createIntent(activity, config.liveUuid, null))
        }
        var downX = 0f
        var downY = 0f
        var startRawX = 0f
        var startRawY = 0f
        var dragged = false
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        binding.root.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - view.translationX
                    downY = event.rawY - view.translationY
                    startRawX = event.rawX
                    startRawY = event.rawY
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    view.translationX = event.rawX - downX
                    view.translationY = event.rawY - downY
                    if (abs(event.rawX - startRawX) > touchSlop || abs(event.rawY - startRawY) > touchSlop) {
                        dragged = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A drag ends as a cancel so that releasing the bubble does not count as a tap.
                    if (dragged) event.action = MotionEvent.ACTION_CANCEL
                }
            }
            false
        }
        binding.root.translationX = savedX
        binding.root.translationY = savedY
        content.addView(
            binding.root,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL,
            ),
        )
        this.binding = binding
    }

    /** Removes the bubble from its activity, remembering where it was. */
    fun saveLocationAndDetach() {
        val root = binding?.root ?: return
        savedX = root.translationX
        savedY = root.translationY
        (root.parent as? ViewGroup)?.removeView(root)
        binding = null
    }

    companion object {
        private val sharedInstance: OverlayManager by lazy { OverlayManager() }

        fun getInstance(): OverlayManager = sharedInstance

        fun createLiveOverlay(coverUuid: String?, liveUuid: String): Config = Config(coverUuid, liveUuid)
    }
}
