/*
 * Opens a tapped message image in LargePhotoActivity through start3, launched from the message
 * detail activity.
 */
package app.lanravel.real.ui.message.detail

import app.lanravel.real.ui.others.LargePhotoActivity
import app.imageview.ImageInfo

class LargePhotoClickHandler(
    private val activity: MessageDetailActivity
) : (ImageInfo) -> Unit {
    override fun invoke(image: ImageInfo) {
        LargePhotoActivity.start3(activity, image)
    }
}
