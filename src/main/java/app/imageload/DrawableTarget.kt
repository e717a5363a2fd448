/*
 * Loading callbacks with empty defaults, so implementers override only the stages they need.
 */
package app.imageload

import android.graphics.drawable.Drawable

/**
 * 图片加载回调接口。
 */
interface DrawableTarget {
    fun onStart(placeholder: Drawable?) {}
    fun onError(error: Drawable?) {}
    fun onSuccess(result: Drawable) {}
}
