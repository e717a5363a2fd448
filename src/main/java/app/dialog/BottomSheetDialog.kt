/*
 * Builds the same content as AlertDialog, but inside the material bottom sheet dialog. Before the
 * params reach the controller, it fills in a default row layout for list items. After the views
 * are bound, it stretches the window to full width and applies any soft-input mode. It applies no
 * gravity, input-method flag or blur.
 */
package app.dialog

import android.content.Context
import android.view.ViewGroup
import app.lanravel.real.R

class BottomSheetDialog(context: Context): com.google.android.material.bottomsheet.BottomSheetDialog(context, R.style.bottom_sheet_dialog) {

    internal val alertController: AlertController? = window?.let { AlertController(context, this, it) }

    class Builder(context: Context?)
        : DialogBuilder<BottomSheetDialog>(context) {

        override fun create(): BottomSheetDialog? {
            context ?: return null
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.layout_bottom_sheet)

            // This must come before setAlertParams so the controller sees the default. It writes
            // into the builder's own params, so later create calls keep it, and a layout given
            // through setItems is not replaced.
            if (params.itemLayoutRes == null) {
                params.itemLayoutRes = R.layout.list_item_bottom_sheet
            }
            dialog.alertController?.setAlertParams(params)

            dialog.setCancelable(params.cancelable)
            // Touch-outside cancelling is only switched on for cancelable dialogs; otherwise it is
            // left at its default.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            dialog.setOnCancelListener(params.cancelListener)
            dialog.setOnDismissListener(params.dismissListener)

            dialog.alertController?.bindViews()

            // 宽度填充整个窗口
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (softInputMode != 0) {
                dialog.window?.setSoftInputMode(softInputMode)
            }
            return dialog
        }
    }
}
