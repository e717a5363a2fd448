/*
 * A bottom sheet that lists notification permission and, on Android 12 and above, Bluetooth
 * connect permission, each with a button. The companion check shouldShowPermissionDialog lets the
 * sheet show at most once per 24 hours, and only while a permission is missing. It saves the time
 * whenever it returns true. Each button either requests the permission through an activity result
 * launcher or opens a settings screen. A denial falls back to settings, and onResume redraws both
 * buttons, so changes made in settings show up when the user comes back.
 */
package app.solvivex

import app.support.WindowUtils
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.PermissionDialogBinding
import app.push.PushManager
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import fg.NotificationPermissionDialog
import app.drawable.CornerSurfaceDrawable
import app.support.DeviceUtils
import app.support.PermissionChecker
import app.support.viewBinding
import compat.ColorCompat
import app.session.KvStore
import app.dialog2.BottomSheetPage

/**
 * 直播推荐权限请求对话框
 *
 * 功能：
 * 1. 引导用户开启推送通知（Android 13+ 需要主动申请权限）
 * 2. 引导用户开启蓝牙连接权限（Android 12+）
 * 3. 实时显示各权限的开启状态，已开启的显示禁用按钮
 * 4. 默认24小时才显示一次（避免频繁打扰）
 *
 * 触发条件：
 * - 从未显示过，或距离上次显示超过24小时
 * - 且通知权限或蓝牙权限任一未开启
 */
class LivePermissionsDialog : BottomSheetPage(R.layout.dialog_live_permissions) {

    private val binding by viewBinding(BindingFactory)

    /** 通知权限请求 Launcher */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { onNotificationPermissionResult(it) }

    /** 蓝牙权限请求 Launcher */
    private val bluetoothPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { onBluetoothPermissionResult(it) }

    companion object {
        /**
         * 判断是否应该显示权限请求对话框
         *
         * 触发条件：
         * 1. 从未显示过，或距离上次显示超过24小时
         * 2. 且通知权限或蓝牙权限任一未开启
         *
         * @return true:应该显示，false:不需要显示
         */
        fun shouldShowPermissionDialog(): Boolean {
            val kvStore = KvStore

            // 检查是否从未显示过或距离上次显示超过24小时
            val lastShowTime = kvStore.getLong2(
                "permission_lives_timestamp"
            )
            // A 24-hour window in milliseconds: if the sheet was last marked 10 hours ago, the
            // difference is 36,000,000, below 86,400,000, so it returns false without checking
            // permissions.
            val timeDiff = System.currentTimeMillis() - lastShowTime
            val needShowByTime = timeDiff > 86400000L

            if (!needShowByTime) {
                return false
            }

            // 检查通知权限和蓝牙权限
            val pushManager = PushManager.getInstance(App.context)
            // Bluetooth only counts from API 31, the level where BLUETOOTH_CONNECT became a
            // runtime permission; on older devices only push permission decides.
            val shouldShow = !pushManager.isAllowPush || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && !PermissionChecker.hasPermission(
                App.context,
                Manifest.permission.BLUETOOTH_CONNECT
            ))

            // The time is saved whenever this returns true, so the 24-hour window starts even if
            // the caller then does not show the sheet.
            if (shouldShow) {
                // 记录本次显示时间
                kvStore.putLong2(
                    "permission_lives_timestamp",
                    System.currentTimeMillis()
                )
                return true
            }

            return false
        }

        /**
         * 创建对话框实例
         */
        fun newInstance(): LivePermissionsDialog {
            return LivePermissionsDialog()
        }
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container is not found, both the rounded background and the system bar
        // setup are skipped.
        val bottomSheet = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        val context = requireContext()
        val color = ColorCompat.resolveColor(binding.root.context, R.color.theme_surface)
        bottomSheet.background = CornerSurfaceDrawable(context, backgroundColor = color)
        // Clears the navigation bar color, and uses a light status bar unless night mode is on.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet cannot be dismissed by back or outside taps; the close button dismisses it.
        this.isCancelable = false

        binding.closeView.setOnClickListener { onDismissClick(it) }

        binding.permissionNotificationStateView.setOnClickListener {
            onNotificationClick(it)
        }

        // Below API 31 the Bluetooth row is hidden, and refreshPermissionStates also skips it
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.permissionBluetoothLayout.setVisibility(View.VISIBLE)
            binding.permissionBluetoothStateView.setOnClickListener {
                onBluetoothClick(it)
            }
        } else {
            binding.permissionBluetoothLayout.setVisibility(View.GONE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here also picks up changes made in system settings, because this runs again
        // when the user returns from them.
        refreshPermissionStates()
    }

    /**
     * 刷新权限状态显示
     */
    private fun refreshPermissionStates() {
        val pushManager = PushManager.getInstance(App.context)
        // Both branches keep the button visible: a granted permission shows a disabled button with
        // the "already open" text, and a missing one shows an enabled button with the action text.
        if (pushManager.isAllowPush) {
            binding.permissionNotificationStateView.setVisibility(View.VISIBLE)
            binding.permissionNotificationStateView.setEnabled(false)
            binding.permissionNotificationStateView.setText(
                App.context.getString(R.string.permission_has_open)
            )
        } else {
            binding.permissionNotificationStateView.setVisibility(View.VISIBLE)
            binding.permissionNotificationStateView.setEnabled(true)
            binding.permissionNotificationStateView.setText(
                App.context.getString(R.string.permission_positive_button)
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionChecker.hasPermission(
                    requireContext(), Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                binding.permissionBluetoothStateView.setVisibility(View.VISIBLE)
                binding.permissionBluetoothStateView.setEnabled(false)
                binding.permissionBluetoothStateView.setText(
                    App.context.getString(R.string.permission_has_open)
                )
            } else {
                binding.permissionBluetoothStateView.setVisibility(View.VISIBLE)
                binding.permissionBluetoothStateView.setEnabled(true)
                binding.permissionBluetoothStateView.setText(
                    App.context.getString(R.string.permission_positive_button)
                )
            }
        }
    }

    /**
     * 关闭按钮点击
     */
    fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * 通知权限按钮点击
     */
    fun onNotificationClick(view: View) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions go straight
        // to the notification settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            NotificationPermissionDialog.openNotificationSettings(requireActivity())
        }
    }

    /**
     * 蓝牙权限按钮点击
     */
    fun onBluetoothClick(view: View) {
        bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    }

    // ==================== 权限请求回调 ====================

    /** 蓝牙权限请求结果 */
    fun onBluetoothPermissionResult(isGranted: Boolean) {
        // The request also returns false when the system no longer shows the prompt, so the app
        // settings screen is the fallback.
        if (isGranted) {
            refreshPermissionStates()
        } else {
            AppUtils.openAppSettings(requireActivity())
        }
    }

    /** 通知权限请求结果 */
    fun onNotificationPermissionResult(isGranted: Boolean) {
        // If notifications are refused, the notification settings screen opens so the user can
        // turn them on there.
        if (isGranted) {
            refreshPermissionStates()
        } else {
            NotificationPermissionDialog.openNotificationSettings(requireActivity())
        }
    }

    /**
     * ViewBinding 工厂对象
     *
     * 用于创建绑定实例
     */
    private object BindingFactory : (View) -> PermissionDialogBinding {
        /**
         * Binds the sheet's already inflated root view to PermissionDialogBinding.
         */
        override fun invoke(view: View): PermissionDialogBinding {
            return PermissionDialogBinding.bind(view)
        }
    }
}
