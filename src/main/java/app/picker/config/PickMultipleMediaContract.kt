/*
 * Launches a media picker for several items and returns the chosen content URIs. createIntent uses
 * the system photo picker when preferNewPicker is set and the device has it; otherwise it opens
 * PickerActivity with the whole PickerConfig as an extra. parseResult then collects URIs from
 * whichever intent comes back.
 */
package app.picker.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.etc.mediapicker.PickerActivity
import picker.media.MimeTypes

class PickMultipleMediaContract(
    val preferNewPicker: Boolean = true,
) : ActivityResultContract<PickerConfig, List<@JvmSuppressWildcards Uri>>() {

    @SuppressLint("InlinedApi")
    override fun createIntent(context: Context, input: PickerConfig): Intent {
        val intent = if (preferNewPicker && ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                type = when {
                    MimeTypes.TYPE_IMAGE.containsAll(input.mimeTypeSet) -> {
                        // 全是图片
                        "image/*"
                    }

                    MimeTypes.TYPE_VIDEO.containsAll(input.mimeTypeSet) -> {
                        // 全是视频
                        "video/*"
                    }

                    else -> null
                }
                // The limit extra is added only when the count is above 1; with a count of 1 it is
                // left out.
                if (input.multiSelectCount > 1) {
                    putExtra(
                        MediaStore.EXTRA_PICK_IMAGES_MAX,
                        input.multiSelectCount
                    )
                }
            }
        } else {
            Intent(context, PickerActivity::class.java).apply {
                putExtra("INTENT_PICKER_CONFIG", input)
            }
        }

        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        // A non-OK result code or a null intent gives an empty list rather than null.
        return intent.takeIf { resultCode == Activity.RESULT_OK }?.let {
            parseUris(it)
        }.orEmpty()
    }

    /**
     * Collecting into a set drops a URI reported both as data and in clipData while keeping
     * first-seen order; for example, data A with clip items A and B returns [A, B].
     */
    fun parseUris(intent: Intent) = buildSet {
        intent.data?.let {
            add(it)
        }
        intent.clipData?.let { clipData ->
            for (index in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(index)
                item?.uri?.let {
                    add(it)
                }
            }
        }
    }.toList()


}
