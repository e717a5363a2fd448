/*
 * Passes a long-pressed message's uuid to the activity's callShowDeleteDialog.
 */
package app.lanravel.real.ui.message.detail

class DeleteLongClickHandler(
    private val activity: MessageDetailActivity
) : (String) -> Unit {
    override fun invoke(messageUuid: String) {
        activity.callShowDeleteDialog(messageUuid)
    }
}
