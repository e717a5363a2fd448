/*
 * Shows a settings screen listing the album, camera, microphone and Bluetooth permissions, and
 * every row opens the system app settings page when tapped. Insets and click listeners are set up
 * once in onViewCreated. onResume checks each permission again, so when the user comes back from
 * system settings the row labels show any grant or revocation made there. Each label is one of two
 * string resources, chosen by PermissionChecker.hasPermission.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.PermissionListBinding
import app.lanravel.real.ui.base.BaseActivity
import app.config.PermissionConfig
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.bitmap.codec.setWindowInsetsListener
import app.support.PermissionChecker
import app.support.viewBinding
import app.util.AppUtils
import app.util.FragmentLauncher

class SystemPermissionFragment : TrackedFragment(R.layout.fragment_setting_system_permission) {
    private val binding: PermissionListBinding by viewBinding(PermissionListBinding::bind)

    /**
     * Starts this fragment by class name through FragmentLauncher, with the default theme bundle
     * and null arguments, so the fragment reads no arguments of its own.
     */
    companion object Launcher {
        fun launch(context: Context) {
            FragmentLauncher.startFragment(
                context,
                SystemPermissionFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }

    /**
     * The clicked view is ignored, so every row leads to the same app settings page; the new state
     * is picked up in onResume when the user returns.
     */
    private fun onSettingsClick(v: View) {
        AppUtils.openAppSettings(requireActivity())
    }

    /**
     * Toolbar navigation finishes the host activity instead of popping a fragment back stack
     * entry.
     */
    private fun onBackClick(v: View?) {
        requireActivity().finish()
    }

    private fun setupWindowInsets() {
        // 调整布局，以适应窗口的变化
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // Root top padding takes the status bar inset ignoring visibility, so the toolbar keeps
        // its place even while the status bar is hidden; contentLayout bottom padding takes the
        // navigation bar inset.
        binding.root.setWindowInsetsListener { _, insets ->
            val systemBars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            binding.root.updatePadding(
                top = systemBars.top,
            )
            val ime = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            binding.contentLayout.updatePadding(
                bottom = ime.bottom,
            )
            applyWindowInsets(insets)
        }
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener(this::onBackClick)

        val onClickListener = View.OnClickListener { v -> onSettingsClick(v) }
        binding.audioRecordLayout.setOnClickListener(onClickListener)
        binding.cameraLayout.setOnClickListener(onClickListener)
        binding.albumLayout.setOnClickListener(onClickListener)
        binding.permissionBluetoothLayout.setOnClickListener(onClickListener)
        // The Bluetooth row is shown only from Android 12 (API S), the level at which
        // BLUETOOTH_CONNECT became a runtime permission.
        binding.permissionBluetoothLayout.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
    }

    /**
     * 刷新各权限的状态文字
     */
    private fun refreshPermissionStatus() {
        // Both labels are read once per refresh from the application context and shared by all
        // four rows.
        val goSetting = App.context.getString(R.string.permission_go_setting)
        val hasOpen = App.context.getString(R.string.permission_has_open)
        binding.albumStateView.text = if (PermissionChecker.hasPermission(
                requireContext(),
                PermissionConfig.READ_IMAGE_PERMISSION
            )
        ) hasOpen else goSetting
        binding.cameraStateView.text = if (PermissionChecker.hasPermission(
                requireContext(),
                Manifest.permission.CAMERA
            )
        ) hasOpen else goSetting
        binding.audioRecordStateView.text =
            if (PermissionChecker.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                hasOpen
            } else {
                goSetting
            }
        binding.bluetoothStateView.text =
            if (PermissionChecker.hasPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
                hasOpen
            } else {
                goSetting
            }
    }

    /**
     * Views are wired here, and the labels are first filled when onResume runs after this.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        setupViews()
    }
}
