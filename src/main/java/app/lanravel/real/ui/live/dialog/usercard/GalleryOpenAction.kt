/*
 * Opens the large gallery screen from the user card dialog, showing the given image list starting
 * at the given position.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.imageview.ImageInfo
import app.lanravel.real.ui.others.LargeGalleryActivity

internal class GalleryOpenAction(private val dialog: LiveUserCardDialog) : (ArrayList<ImageInfo>, Int) -> Unit {
    override fun invoke(infoList: ArrayList<ImageInfo>, initialPosition: Int) {
        // The dialog's context is needed here, so invoke only while it is attached.
        LargeGalleryActivity.Companion.start2(
            context = dialog.requireContext(),
            infoList = infoList,
            position = initialPosition,
        )
    }
}
