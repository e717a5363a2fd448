/*
 * Shows a fixed-size popup centred in the anchor's window, plays a bundled animated resource in it
 * through Fresco, and then closes itself. showAt loads the resource into the popup's
 * SimpleDraweeView with a controller whose listener comes from createImageListener. That listener
 * starts the animation and attaches AnimationFrameCallback, which calls dismissIfShowing when the
 * animation stops. A lifecycle observer on the anchor's view-tree owner also closes the popup when
 * that owner is destroyed.
 */
package app.lanravel.real.view.popup

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.lanravel.real.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.util2.dpToPxInt
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo

class LikePopup(context: Context) {
    /**
     * The size is fixed at 240×360 dp whatever the content is. animationStyle 0 turns off
     * PopupWindow's enter and exit animation.
     */
    private val popupWindow = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.widget_like_popup, null),
        240.dpToPxInt(),
        360.dpToPxInt()
    ).apply {
        animationStyle = 0
        setBackgroundDrawable(ColorDrawable())
        isFocusable = false
        isOutsideTouchable = false
    }

    fun dismissIfShowing() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismissIfShowing()
            // The observer removes itself on destroy, so a destroyed lifecycle keeps no reference
            // to this popup.
            owner.lifecycle.removeObserver(this)
        }
    }

    fun createImageListener(): BaseControllerListener<ImageInfo> {
        return object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                // A still image arrives with no Animatable. Nothing starts, and the popup stays
                // open until destroy or the next showAt.
                if (animatable == null) return

                // AnimationFrameCallback stops the animation from its second repeat and
                // dismisses this popup when it stops.
                if (animatable is AnimatedDrawable2) {
                    animatable.setAnimationListener(AnimationFrameCallback(this@LikePopup))
                }
                animatable.start()
            }
        }
    }

    fun showAt(anchor: View) {
        // 如果popup已经显示，先隐藏它
        if (popupWindow.isShowing) {
            (popupWindow.contentView as? SimpleDraweeView)?.setImageURI(
                Uri.EMPTY,
                anchor.context
            )
            // A repeat call while showing sets Uri.EMPTY, closes the current popup, and
            // then shows it again below.
            popupWindow.dismiss()
        }

        val dr = anchor.findViewTreeLifecycleOwner()?.lifecycle
        if (dr != null) {
            // Removing before adding keeps at most one registration per lifecycle, even after
            // repeated showAt calls.
            dr.removeObserver(lifecycleObserver)
            dr.addObserver(lifecycleObserver)
        }

        val sd = popupWindow.contentView as SimpleDraweeView
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(
            ImageRequestBuilder
                .newBuilderWithResourceId(R.raw.user_like_popup).build()
        )
            .setControllerListener(createImageListener())
            .build()

        popupWindow.apply {
            animationStyle = 0
            // The window is shown before the controller is attached. Gravity.CENTER with zero
            // offsets centres it in the anchor's window.
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
        }
        sd.setController(controller)
    }
}
