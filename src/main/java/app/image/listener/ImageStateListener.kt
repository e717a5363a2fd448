package app.image.listener

import com.facebook.fresco.ui.common.ImageLoadStatus
import com.facebook.fresco.ui.common.VisibilityState
import com.facebook.fresco.ui.common.ImagePerfState

/**
 * Receives Fresco visibility and load-status changes, each paired with the ImagePerfState it concerns.
 */
interface ImageStateListener {
    fun onVisibilityChanged(state: ImagePerfState, visibilityState: VisibilityState)

    fun onLoadStatusChanged(state: ImagePerfState, imageLoadStatus: ImageLoadStatus)
}
