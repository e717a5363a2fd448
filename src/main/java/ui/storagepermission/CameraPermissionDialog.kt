/*
 * Asks for the CAMERA permission through the shared PermissionRequestDialog flow. It supplies the
 * dialog's texts and a fixed result key, and has no once-a-day limit on the system prompt. It can
 * be shown only from a fragment, through that fragment's child fragment manager. listenForResult
 * registers on the same manager and key, so a granted request calls back with the source passed to
 * showFromFragment.
 */
package ui.storagepermission

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import app.lanravel.real.R

class CameraPermissionDialog : PermissionRequestDialog() {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.permission_camera_dialog_title)
    }

    override fun getMessage(context: Context): String {
        return context.getString(R.string.permission_camera_dialog_message)
    }

    override fun getRequestPermissions(): Array<String> {
        return arrayOf(Manifest.permission.CAMERA)
    }

    override fun getFragmentRequestKey(): String {
        return REQUEST_KEY
    }

    /**
     * Returning null means the system prompt is launched every time the dialog is shown.
     */
    override fun getPreferencesTimestampKey(): Nothing? = null

    companion object {
        private const val REQUEST_KEY = "CameraPermissionDialog.Key"

        fun showFromFragment(fragment: Fragment, source: String? = null) {
            val dialog = CameraPermissionDialog().apply {
                arguments = createArguments(source)
            }
            PermissionRequestDialog.showDialog(dialog, fragment.childFragmentManager)
        }

        /**
         * The callback fires only when every requested permission was granted; denial produces no
         * result.
         */
        fun listenForResult(fragment: Fragment, callback: (source: String?) -> Unit) {
            PermissionRequestDialog.listenForResult(
                REQUEST_KEY,
                fragment.childFragmentManager,
                fragment.viewLifecycleOwner,
                callback,
            )
        }
    }
}
