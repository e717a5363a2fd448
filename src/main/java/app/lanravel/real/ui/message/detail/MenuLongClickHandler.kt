/*
 * Shows a dialog list when a message is long-pressed and acts on the chosen row: row 0 sends the
 * uuid to the activity's delete dialog and row 1 copies the message text to the clipboard.
 */
package app.lanravel.real.ui.message.detail

import android.content.DialogInterface
import app.lanravel.real.R
import app.dialog.AlertDialog
import app.util.AppUtils

class MenuLongClickHandler(
    private val activity: MessageDetailActivity
) : (String, String) -> Unit {
    override fun invoke(messageUuid: String, text: String) {
        showMessageMenu(messageUuid, text)
    }

    private fun showMessageMenu(messageUuid: String, text: String) {
        AlertDialog.Builder(activity)
            .setItems(
                R.array.message_menu,
                listener = { dialog, which ->
                    onMenuChoice(activity, messageUuid, text, dialog, which)
                }
            )
            .show()
    }

    companion object {
        /**
         * Kept in the companion, so the activity is passed in explicitly rather than read from the
         * handler's field.
         */
        private fun onMenuChoice(
            activity: MessageDetailActivity,
            messageUuid: String,
            text: String,
            dialog: DialogInterface,
            which: Int
        ) {
            // which is the row position in R.array.message_menu, so reordering that array changes
            // which action runs; any other position does nothing.
            when (which) {
                0 -> activity.callShowDeleteDialog(messageUuid)
                1 -> AppUtils.copyToClipboard(activity, text)
            }
        }
    }
}
