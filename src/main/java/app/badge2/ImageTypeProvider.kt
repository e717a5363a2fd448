/*
 * Creates picker configs limited to the MimeTypes.TYPE_IMAGE_LITE image set.
 */
package app.badge2

import app.picker.config.PickerConfig
import picker.media.MimeTypes

object ImageTypeProvider {

    @JvmStatic
    fun newImageTypeBuilder(): PickerConfig.Builder {
        return PickerConfig.Builder().setMimeTypeSet(MimeTypes.TYPE_IMAGE_LITE)
    }


    fun buildImageType(): PickerConfig {
        return newImageTypeBuilder().build()
    }


}
