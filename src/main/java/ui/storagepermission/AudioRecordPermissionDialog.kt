/*
 * Asks for the RECORD_AUDIO permission through the shared PermissionRequestDialog flow, supplying
 * its title, message and a fixed result key. The companion helpers show it from a fragment or an
 * activity and register a result listener under the same key. The dialog posts its result to the
 * fragment manager that showed it, so a listener registered on that same manager receives it. For
 * example, showFromActivity pairs with listenForActivityResult, and showFromFragment pairs with
 * listenForResult.
 */
package ui.storagepermission

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import app.lanravel.real.R
import androidx.fragment.app.FragmentActivity

class AudioRecordPermissionDialog : PermissionRequestDialog() {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.permission_audio_record_dialog_title)
    }

    override fun getMessage(context: Context): String {
        return context.getString(R.string.permission_audio_record_dialog_message)
    }

    override fun getRequestPermissions(): Array<String> {
        return arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    override fun getFragmentRequestKey(): String {
        return REQUEST_KEY
    }

    /**
     * Returning null means the base class launches the system prompt on every show, with no
     * once-a-day limit.
     */
    override fun getPreferencesTimestampKey(): Nothing? = null

    companion object {
        /**
         * Used both as the key the dialog sets its result under and as the key listeners register
         * for, so the two must stay identical.
         */
        private const val REQUEST_KEY = "AudioRecordPermissionDialog.Key"

        fun showFromFragment(fragment: Fragment, source: String? = null) {
            val dialog = AudioRecordPermissionDialog().apply {
                arguments = createArguments(source)
            }
            PermissionRequestDialog.showDialog(dialog, fragment.childFragmentManager)
        }

        fun showFromActivity(activity: FragmentActivity, source: String? = null) {
            val dialog = AudioRecordPermissionDialog().apply {
                arguments = createArguments(source)
            }
            PermissionRequestDialog.showDialog(dialog, activity.supportFragmentManager)
        }

        /**
         * Reads viewLifecycleOwner, so it can be called only while the fragment's view exists, and
         * the listener stops with that view.
         */
        fun listenForResult(fragment: Fragment, callback: (source: String?) -> Unit) {
            PermissionRequestDialog.listenForResult(
                REQUEST_KEY,
                fragment.childFragmentManager,
                fragment.viewLifecycleOwner,
                callback,
            )
        }

        /**
         * The activity itself is the lifecycle owner here, so the listener lives as long as the
         * activity.
         */
        fun listenForActivityResult(activity: FragmentActivity, callback: (source: String?) -> Unit) {
            PermissionRequestDialog.listenForResult(
                REQUEST_KEY,
                activity.supportFragmentManager,
                activity,
                callback,
            )
        }
    }
}
