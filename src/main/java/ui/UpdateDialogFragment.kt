/*
 * Shows an update prompt whose button opens the download web page through a chooser. checkUpdate
 * decides whether to show it: the public version code from the service config must exceed 13200,
 * and either forceCheck is set or more than a day has passed since the stored timestamp. It
 * records the current time before showing the dialog and returns whether it showed it.
 */
package ui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import androidx.fragment.app.FragmentManager
import app.lanravel.real.R
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.config.ServiceConfigStore
import app.dialog.AlertDialog
import app.support.FragmentUtils
import app.session.KvStore
import app.image.WebUrlBuilder

class UpdateDialogFragment : BaseDialogPage() {

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun getTheme(): Int {
        return R.style.theme_dialog_alert
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog's content comes from this AlertDialog builder, not from the config that
        // createBuilder returns.
        val builder = AlertDialog.Builder(context)
        builder.setShowCloseButton(true)
        builder.setTitle("发现新版本")
        builder.setMessage("App有新版本了，立即升级更新，享受更佳体验！")

        builder.setPositiveButton("去下载") { _, _ ->
            openDownloadPage()
        }

        return builder.getDialog() as AlertDialog
    }

    fun openDownloadPage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                data = Uri.parse(WebUrlBuilder.buildWebUrl())
            }
            // The chooser lets the user pick a browser. Any exception, such as no activity
            // handling the intent, is caught and ignored, so the tap then does nothing.
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
        }
    }

    companion object {
        fun checkUpdate(fragmentManager: FragmentManager, forceCheck: Boolean = false): Boolean {
            val publicVersionCode = ServiceConfigStore.instance.getConstant().publicVersionCode
            if (publicVersionCode > 13200) {
                // With forceCheck false and the last showing at time T, the dialog appears again
                // only once now exceeds T + 86,400,000 ms.
                if (forceCheck || System.currentTimeMillis() > KvStore.getLong2("app_update_ignore_timestamp") + DateUtils.DAY_IN_MILLIS) {
                    // The timestamp is written on forced shows too, so they also restart the
                    // one-day wait.
                    KvStore.putLong2("app_update_ignore_timestamp", System.currentTimeMillis())
                    FragmentUtils.showDialog(
                        UpdateDialogFragment(),
                        UpdateDialogFragment::class.java,
                        fragmentManager,
                        false
                    )
                    // True tells the caller that the dialog was shown on this call.
                    return true
                }
            }
            return false
        }
    }
}
