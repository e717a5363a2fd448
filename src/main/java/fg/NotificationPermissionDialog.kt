/*
 * Decides when to ask for notification permission and shows a prompt that can lead to the system
 * settings. Two KvStore values drive the decision: a request count and the time of the last
 * request. tryRequestPermission handles only the first attempt, moving the count from 0 to 1, and
 * shouldShow handles later ones. Both require a three-day gap and push not yet allowed. On Android
 * 13 and above, the dialog starts invisible and launches the system POST_NOTIFICATIONS request,
 * showing itself only if the user denies it. Its buttons either close it or open notification
 * settings.
 */
package fg

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.MessageDialogBinding
import app.push.PushManager
import app.util.ToastUtils
import com.heytap.msp.push.HeytapPushManager
import app.support.viewBinding
import app.session.KvStore
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog

class NotificationPermissionDialog : BaseDialogPage(R.layout.dialog_notification_permission) {

    private val binding: MessageDialogBinding by viewBinding(MessageDialogBinding::bind)

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onPermissionResult(isGranted)
        }

    companion object {
        /**
         * A count of 0 means the first request has not happened yet.
         */
        private const val KEY_NOTIFICATION_REQ_COUNT = "permission_post_notification_count"
        private const val KEY_NOTIFICATION_REQ_TIMESTAMP = "permission_post_notification_timestamp"

        /**
         * Returns false until tryRequestPermission has raised the count. After that it returns
         * true at most once per three days while push stays disallowed. Each true result also
         * bumps the count and stores the current time, so calling it records a showing.
         */
        fun shouldShow(): Boolean {
            val requested = KvStore.getInt(KEY_NOTIFICATION_REQ_COUNT)
            if (requested == 0) {
                return false
            }
            val isAllow = PushManager.getInstance(App.getContext()).isAllowPush
            // 权限已授权
            if (isAllow) {
                return false
            }
            val lastTimestamp = KvStore.getLong(KEY_NOTIFICATION_REQ_TIMESTAMP)
            // The gap of 3*24*60*60*1000 is 259,200,000 ms, which is three days and fits in an
            // Int.
            if (System.currentTimeMillis() - lastTimestamp > 3 * 24 * 60 * 60 * 1000) {
                KvStore.putInt(KEY_NOTIFICATION_REQ_COUNT, requested + 1)
                KvStore.putLong(KEY_NOTIFICATION_REQ_TIMESTAMP, System.currentTimeMillis())
                return true
            }
            return false
        }

        /**
         * Returns true only for the first attempt, when the predicate holds, more than three days
         * have passed since the stored time and push is not allowed. A true result means the
         * caller should show the dialog.
         */
        fun tryRequestPermission(predicate: () -> Boolean): Boolean {
            if (!predicate.invoke()) {
                return false
            }
            val requested = KvStore.getInt(KEY_NOTIFICATION_REQ_COUNT)
            if (requested > 0) {
                return false
            }
            // The count is set to 1 before the time and permission checks. Every later call
            // therefore returns false here, even if this one returns false further down.
            KvStore.putInt(KEY_NOTIFICATION_REQ_COUNT, 1)
            val lastTimestamp = KvStore.getLong(KEY_NOTIFICATION_REQ_TIMESTAMP)
            if (System.currentTimeMillis() - lastTimestamp > 3 * 24 * 60 * 60 * 1000) {
                val isAllow = PushManager.getInstance(App.getContext()).isAllowPush
                if (!isAllow) {
                    // The time is stored only when a request actually goes ahead.
                    KvStore.putLong(KEY_NOTIFICATION_REQ_TIMESTAMP, System.currentTimeMillis())
                    // Below Android 12 with pushType 2, HeytapPushManager makes its own request.
                    // The method then returns false, so the caller does not show the dialog as
                    // well.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                        PushManager.getInstance(App.getContext()).pushType == 2
                    ) {
                        HeytapPushManager.requestNotificationPermission()
                        return false
                    }
                    return true
                }
            }
            return false
        }

        fun create() = NotificationPermissionDialog()

        /**
         * Both version branches open ACTION_APP_NOTIFICATION_SETTINGS. Android 8.0 and above get
         * the package through EXTRA_APP_PACKAGE, while older versions get "app_package" and
         * "app_uid" extras. If starting it throws, the app details screen is tried next. If that
         * also throws, a toast is shown.
         */
        fun openNotificationSettings(activity: Activity) {
            try {
                val intent = Intent()
                val packageName: String = activity.packageName
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0 以上
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                } else {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", packageName)
                    val uid = activity.applicationInfo?.uid
                    intent.putExtra("app_uid", uid)
                }
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            } catch (exception: Exception) {
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showMessage(App.getContext().getString(R.string.setting_notification_push_alert_message))
                }
            }
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .build()
    }

    override fun getTheme(): Int = R.style.theme_dialog_alert

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog. Only the buttons or a granted
        // permission dismiss it.
        isCancelable = false
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.doneView.setOnClickListener(::onSettingsClick)
        // Below Android 13 nothing is requested, so the dialog is visible at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.root.visibility = View.INVISIBLE
            // 先隐藏，等待系统权限请求结果
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onSettingsClick(view: View) {
        requireActivity().let {
            // The dialog is dismissed right after the settings screen is launched, whether or not
            // the user changes anything there.
            openNotificationSettings(it)
        }
        dismiss()
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            dismiss()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A denied request reveals the dialog that was hidden in onViewCreated.
            binding.root.visibility = View.VISIBLE
        }
    }

}
