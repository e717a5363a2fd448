package footer

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import java.io.File

/**
 * Takes a photo with the camera app into a new file and hands its Uri to [onPhoto] once the photo
 * is saved. Create it while the activity is created: it registers for the camera's result.
 */
class CameraHelper(activity: ComponentActivity, private val onPhoto: (Uri) -> Unit) {

    private var pendingUri: Uri? = null

    /** Keeps [pendingUri] when the activity is recreated while the camera app is open. */
    private val savedStateRegistry = activity.savedStateRegistry.apply {
        registerSavedStateProvider(KEY_PENDING_URI) { bundleOf(KEY_PENDING_URI to pendingUri) }
    }

    private val takePicture = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        // A recreated activity gets the result once its saved state is restored.
        val uri = pendingUri
            ?: savedStateRegistry.consumeRestoredStateForKey(KEY_PENDING_URI)?.getParcelable<Uri>(KEY_PENDING_URI)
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

    private companion object {
        const val KEY_PENDING_URI = "CameraHelper.pending_uri"
    }
}
