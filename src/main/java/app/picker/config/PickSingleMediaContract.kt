/*
 * Launches a media picker for one item and returns its URI, or null. It chooses between the system
 * photo picker and PickerActivity the same way the multiple-item contract does, but it never sets
 * a selection limit and reads only the data field of the result.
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

class PickSingleMediaContract(
    val preferNewPicker: Boolean = true
) : ActivityResultContract<PickerConfig, Uri?>() {

    @SuppressLint("InlinedApi")
    override fun createIntent(context: Context, input: PickerConfig): Intent {
        // check throws IllegalStateException before any intent is built if the config has
        // multi-select on, such as one made with setMultiSelectCount.
        check(!input.enableMultiSelect) {
            "enableMultiSelect ${input.enableMultiSelect} , 使用 PickerMultipleMedia！"
        }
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
            }
        } else {
            Intent(context, PickerActivity::class.java).apply {
                putExtra("INTENT_PICKER_CONFIG", input)
            }
        }

        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Returns null for a non-OK result, a null intent or an intent without data; clipData is
        // not read.
        return intent.takeIf { resultCode == Activity.RESULT_OK }?.let {
            it.data
        }
    }

}
