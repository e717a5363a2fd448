/*
 * Shows each loading stage as the view's background, and does nothing once the view has been
 * collected.
 */
package app.imageload

import android.graphics.drawable.Drawable
import android.view.View

/**
 * 设置背景
 */
class ViewDrawableTarget(view: View) : AbstractDrawableTarget<View>(view){
    override fun onStart(placeholder: Drawable?) {
        // Super cancels any job bound to this view before the placeholder appears.
        super.onStart(placeholder)
        view?.background = placeholder
    }

    override fun onSuccess(result: Drawable) {
        view?.background = result
    }

    override fun onError(error: Drawable?) {
        view?.background = error
    }
}
