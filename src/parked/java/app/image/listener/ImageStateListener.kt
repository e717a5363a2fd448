package app.image.listener

import com.facebook.fresco.ui.common.ImageLoadStatus
import com.facebook.fresco.ui.common.VisibilityState

/**
 * Receives Fresco visibility and load-status changes, each paired with the ImageState it concerns.
 */
interface ImageStateListener {
    fun onVisibilityChanged(state: ImageState, visibilityState: VisibilityState)

    fun onLoadStatusChanged(state: ImageState, imageLoadStatus: ImageLoadStatus)
}
