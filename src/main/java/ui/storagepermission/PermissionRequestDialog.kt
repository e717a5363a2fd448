/*
 * A full-screen dialog explains a permission, launches the system request, and reports full
 * success through the Fragment Result API. Subclasses supply the texts, the permissions, a result
 * key and an optional timestamp key. onViewCreated either launches the request or, when throttled,
 * reveals a button that opens the app settings. A full grant posts a bundle with the optional
 * source and dismisses the dialog; anything else reveals the settings button. Callers show the
 * dialog with showDialog and register listenForResult with the same key and fragment manager.
 */
package ui.storagepermission

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.session.KvStore
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.binding.SimpleMessageDialogBinding
import app.lanravel.real.R
import app.util.AppUtils
import androidx.fragment.app.setFragmentResult

abstract class PermissionRequestDialog : BaseDialogPage(R.layout.dialog_app_permission_request) {

    val binding by viewBinding(SimpleMessageDialogBinding::bind)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onPermissionResult(result)
    }

    abstract fun getTitle(context: Context): String

    abstract fun getMessage(context: Context): String

    abstract fun getRequestPermissions(): Array<String>

    abstract fun getFragmentRequestKey(): String

    abstract fun getPreferencesTimestampKey(): String?

    final override fun getTheme(): Int = R.style.theme_dialog

    final override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setFullScreen()
            .setDimAmount(0.2f)
            .build()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleView.text = getTitle(requireContext())
        binding.messageView.text = getMessage(requireContext())

        // Tapping anywhere on the root dismisses the dialog without posting a result.
        binding.root.setOnClickListener { onCancelClick(it) }

        // The settings button stays hidden until a denial or the daily throttle calls
        // showDoneView.
        binding.doneView.visibility = View.GONE
        binding.doneView.setOnClickListener { onGrantClick(it) }

        // With a timestamp key, the system prompt is shown at most once a day;
        // otherwise the settings button is offered instead.
        val timestampKey = getPreferencesTimestampKey()
        if (!timestampKey.isNullOrEmpty()) {
            val now = System.currentTimeMillis()
            val savedTime = KvStore.getLong2(timestampKey, 0L)
            // The stored time defaults to 0, so the first show always launches; after a launch at
            // time T, the next launch needs now above T + 86,400,000 ms.
            if (now > savedTime + 24 * 60 * 60 * 1000L) {
                // The time is stored when the prompt launches, not when it answers, so a cancelled
                // prompt still uses up the day.
                KvStore.putLong2(timestampKey, System.currentTimeMillis())
                permissionLauncher.launch(getRequestPermissions())
            } else {
                showDoneView()
            }
        } else {
            permissionLauncher.launch(getRequestPermissions())
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Opens the app settings and dismisses; no result is posted, even if the user grants the
     * permission there.
     */
    private fun onGrantClick(view: View) {
        AppUtils.openAppSettings(requireActivity())
        dismiss()
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        // An empty map counts as a denial, as does any single false entry.
        if (result.isNotEmpty() && !result.containsValue(false)) {
            val source = arguments?.getString(BUNDLE_SOURCE)
            val bundle = Bundle()
            // Without a source the bundle stays empty, and the listener receives null.
            if (source != null) {
                bundle.putString(BUNDLE_SOURCE, source)
            }
            setFragmentResult(getFragmentRequestKey(), bundle)
            dismiss()
        } else {
            showDoneView()
        }
    }

    fun showDoneView() {
        binding.doneView.visibility = View.VISIBLE
    }

    companion object {
        private const val BUNDLE_SOURCE = "bundle_source"

        fun createArguments(source: String?): Bundle {
            return Bundle().apply {
                // Null and empty sources are both left out, so listeners never see an empty
                // string.
                if (!source.isNullOrEmpty()) {
                    putString(BUNDLE_SOURCE, source)
                }
            }
        }

        fun showDialog(dialog: PermissionRequestDialog, manager: FragmentManager) {
            FragmentUtils.showDialog(dialog, PermissionRequestDialog::class.java, manager, false)
        }

        fun listenForResult(
            requestKey: String,
            manager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            callback: (source: String?) -> Unit,
        ) {
            // setFragmentResultListener replaces any earlier listener for this key on this
            // manager. It delivers only while lifecycleOwner is at least STARTED and drops the
            // listener when the owner is destroyed.
            manager.setFragmentResultListener(requestKey, lifecycleOwner) { key, result ->
                deliverResult(callback, key, result)
            }
        }

        private fun deliverResult(
            callback: (source: String?) -> Unit,
            resultKey: String,
            result: Bundle,
        ) {
            // Null when the dialog was shown without a source.
            callback(result.getString(BUNDLE_SOURCE))
        }
    }
}
