/*
 * Plays a one-off animated like effect in a fixed 240 by 360 dp popup centered over an anchor
 * view. showAtAnchor first tears down any popup still showing. It then ties the popup to the
 * anchor's lifecycle so it is dismissed on destroy, and loads a raw animation resource through
 * Fresco. The controller listener starts the animation once the image is set. For
 * AnimatedDrawable2 it also stops the animation after two loops, and that stop dismisses the
 * popup.
 */
package app.popup

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import app.lanravel.real.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.backends.pipeline.Fresco
import app.util2.DimensionUtils

class LikePopup(context: Context) {
    /**
     * The inflated layout root becomes the content view and is later cast to SimpleDraweeView, so
     * the layout must have that view as its root.
     */
    val popupWindow = PopupWindow(
        LayoutInflater.from(context)
            .inflate(R.layout.widget_like_popup, null),
        DimensionUtils.dpToPxInt(240),
        DimensionUtils.dpToPxInt(360)
    )

    init {

        // No window animation and a transparent background. The popup neither takes key focus nor
        // closes on outside touches, so the screen below keeps focus.
        popupWindow.setAnimationStyle(0)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Dismisses the popup and unregisters itself from the owner's lifecycle
        override fun onDestroy(owner: LifecycleOwner) {
            dismissIfShowing()
            owner.lifecycle.removeObserver(this)
        }
    }

    private fun createControllerListener(): BaseControllerListener<ImageInfo> {
        return object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                // Nothing plays without an animatable. An animatable that is not an
                // AnimatedDrawable2 is started without the listener, so its end does not dismiss
                // the popup.
                anim ?: return
                if (anim is AnimatedDrawable2) {
                    anim.setAnimationListener(object : BaseAnimationListener() {
                        private var drawCount = 0
                        override fun onAnimationStop(drawable: Drawable) {
                            dismissIfShowing()
                        }

                        override fun onAnimationStart(drawable: Drawable) {

                        }

                        // Stops the animation from the second call on
                        override fun onAnimationRepeat(drawable: Drawable) {
                            // The first repeat sees 0 and only counts; the second sees 1 and
                            // stops. The animation therefore runs two full loops, and stopping
                            // fires onAnimationStop, which dismisses the popup.
                            if (drawCount >= 1) {
                                (drawable as? Animatable)?.stop()
                            }
                            drawCount++
                        }

                        override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {

                        }
                    })
                }
                anim.start()
            }
        }
    }

    private fun dismissIfShowing() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun showAtAnchor(anchor: View) {
        // Clearing the image before dismissing drops the animation left from the previous show.
        if (popupWindow.isShowing) {
            (popupWindow.contentView as? SimpleDraweeView)?.setImageURI(
                Uri.EMPTY,
                anchor.context
            )
            popupWindow.dismiss()
        }
        // Remove first so the observer is registered only once
        anchor.findViewTreeLifecycleOwner()?.lifecycle?.run {
            removeObserver(lifecycleObserver)
            addObserver(lifecycleObserver)
        }
        val imageView = popupWindow.contentView as SimpleDraweeView
        val request = ImageRequestBuilder.newBuilderWithResourceId(R.raw.user_like_popup)
            .build()

        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setControllerListener(createControllerListener())
            .build()
        popupWindow.setAnimationStyle(0)
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        // The controller is attached after the window is shown, so loading starts with the popup
        // already on screen.
        imageView.setController(controller)
    }
}
