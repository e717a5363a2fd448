package footer

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File

/**
 * Takes a photo with the camera app into a new file and hands its Uri to [onPhoto] once the photo
 * is saved. Create it while the activity is created: it registers for the camera's result.
 */
class CameraHelper(activity: ComponentActivity, private val onPhoto: (Uri) -> Unit) {

    private var pendingUri: Uri? = null

    private val takePicture = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = pendingUri
        pendingUri = null
        if (saved && uri != null) {
            onPhoto(uri)
        }
    }

    /**
     * A relative [directory] lies in the app's external cache, which the file provider shares.
     */
    fun openCamera(context: Context, directory: String) {
        val dir = File(directory).takeIf { it.isAbsolute }
            ?: File(context.externalCacheDir ?: context.cacheDir, directory)
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        pendingUri = uri
        takePicture.launch(uri)
    }
}
