/*
 * Shows a full-screen dialog that asks for the image-read permission and reports the outcome to
 * its host through the fragment-result API under "StorageReadPermissionDialog.Key". Hosts open it
 * with showInFragment or showInActivity and listen with the matching observe method, which uses
 * the same FragmentManager the dialog is shown on. When its view is created it launches the system
 * permission request at most once per 24 hours; otherwise it reveals the in-dialog actions. A
 * grant or the system-settings action posts a result carrying the caller's source tag, while
 * closing or opening app settings posts none.
 */
package ui.storagepermission

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import app.config.PermissionConfig
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog.DialogConfig
import app.dialog2.CoordinatorDialog.DialogConfig.DialogConfigBuilder
import app.session.KvStore
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ActionMessageDialogBinding
import app.util.AppUtils

class StorageReadPermissionDialog : BaseDialogPage(R.layout.dialog_storage_read_permission_request) {

    companion object Launcher {
        fun showInFragment(fragment: Fragment, source: String? = null) {
            FragmentUtils.showDialog(
                newInstance(source),
                StorageReadPermissionDialog::class.java,
                fragment.childFragmentManager,
                false,
            )
        }

        fun showInActivity(activity: FragmentActivity, source: String? = null) {
            FragmentUtils.showDialog(
                newInstance(source),
                StorageReadPermissionDialog::class.java,
                activity.supportFragmentManager,
                false,
            )
        }

        /**
         * The source is only stored when non-empty, so an empty tag comes back to the callback as
         * null.
         */
        private fun newInstance(source: String?): StorageReadPermissionDialog {
            return StorageReadPermissionDialog().apply {
                arguments = Bundle().apply {
                    if (!source.isNullOrEmpty()) {
                        putString("bundle_source", source)
                    }
                }
            }
        }

        fun observeInFragment(fragment: Fragment, callback: ResultCallback) {
            observeResult(fragment.childFragmentManager, fragment.viewLifecycleOwner, callback)
        }

        private fun observeResult(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            callback: ResultCallback,
        ) {
            // The listener is tied to lifecycleOwner and is removed when that owner is destroyed;
            // registering again for this key on the same manager replaces the earlier listener.
            fragmentManager.setFragmentResultListener("StorageReadPermissionDialog.Key", lifecycleOwner) { requestKey, bundle ->
                handleFragmentResult(callback, requestKey, bundle)
            }
        }

        fun observeInActivity(activity: FragmentActivity, callback: ResultCallback) {
            observeResult(activity.supportFragmentManager, activity, callback)
        }

        /**
         * Missing booleans read as false, so granted wins over enableSystem, and a bundle with
         * neither flag calls nothing.
         */
        private fun handleFragmentResult(callback: ResultCallback, requestKey: String, bundle: Bundle) {
            val source = bundle.getString("bundle_source")
            val granted = bundle.getBoolean("bundle_result_granted")
            val enableSystem = bundle.getBoolean("bundle_result_use_system")
            if (granted) {
                callback.onGranted(source)
            } else if (enableSystem) {
                callback.onSystemSettingsSelected(source)
            }
        }
    }

    private val binding by viewBinding(ActionMessageDialogBinding::bind)

    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; the callback receives whether the permission was granted.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        onPermissionResult(it)
    }

    private fun showActionLayout() {
        binding.actionLayout.isVisible = true
    }

    fun onCloseClicked(view: View) {
        dismiss()
    }

    fun onOpenSettingsClicked(view: View) {
        AppUtils.openAppSettings(requireActivity())
        // The host is not notified here; it has to check the permission itself when the user
        // returns from app settings.
        dismiss()
    }

    fun onSystemSettingsClicked(view: View) {
        val args = Bundle()
        args.putString("bundle_source", arguments?.getString("bundle_source"))
        args.putBoolean("bundle_result_use_system", true)
        // No granted flag is set, so handleFragmentResult routes this to onSystemSettingsSelected.
        setFragmentResult("StorageReadPermissionDialog.Key", args)
        dismiss()
    }

    fun onPermissionResult(granted: Boolean) {
        if (granted) {
            val args = Bundle()
            args.putString("bundle_source", arguments?.getString("bundle_source"))
            args.putBoolean("bundle_result_granted", true)
            setFragmentResult("StorageReadPermissionDialog.Key", args)
            dismiss()
        } else {
            // A denial keeps the dialog open and reveals the action layout instead of posting a
            // result.
            showActionLayout()
        }
    }

    override fun getTheme(): Int = R.style.theme_dialog

    override fun createBuilder(): DialogConfig =
        DialogConfigBuilder().setTransparentBackground().setFullScreen().setDimAmount(0.2f).build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping anywhere on the root closes the dialog without a result, so the callback hears
        // nothing.
        binding.root.setOnClickListener(::onCloseClicked)
        // Hidden first so it only appears after a denial or when the daily limit skips the system
        // request.
        binding.actionLayout.isGone = true
        binding.doneView.setOnClickListener(::onOpenSettingsClicked)
        binding.actionView.setOnClickListener(::onSystemSettingsClicked)

        // Ask the system at most once a day; otherwise show the in-dialog actions
        val currentTime = System.currentTimeMillis()
        // The stored time defaults to 0, so the first open always asks; after an ask at time T,
        // opening at T+23h shows the actions and at T+25h asks again. The time is saved before
        // launching, so each attempt counts.
        if (currentTime > KvStore.getLong2("permission_read_external_storage_timestamp", 0) + 86400000L) {
            KvStore.putLong2("permission_read_external_storage_timestamp", System.currentTimeMillis())
            permissionLauncher.launch(PermissionConfig.READ_IMAGE_PERMISSION)
        } else {
            showActionLayout()
        }
    }

    interface ResultCallback {
        fun onSystemSettingsSelected(source: String?)

        fun onGranted(source: String?)
    }

}
