/*
 * Turns the settings gathered by a DialogBuilder into a dialog shown in the app's dialog style.
 * Builder.create inflates the layout and passes the params to the dialog's AlertController. It
 * then applies cancel behaviour and listeners and calls bindViews. Window changes come last:
 * soft-input mode, gravity offset, the input-method flag and blur. hasTextInput is only asked
 * after bindViews has run.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.lanravel.real.R

class AlertDialog(context: Context): AppCompatDialog(context, R.style.dialog) {

    /**
     * Null when the dialog has no window; every controller call below uses ?., so create still
     * returns a dialog, with no params set and no views bound.
     */
    internal val alertController: AlertController? = window?.let { AlertController(context, this, it) }

    class Builder(context: Context?) : DialogBuilder<AlertDialog>(context) {
        override fun create(): AlertDialog? {
            // A null context makes create return null, which DialogBuilder.show absorbs.
            context ?: return null
            val dialog = AlertDialog(context)
            dialog.setContentView(R.layout.layout_dialog)

            dialog.alertController?.setAlertParams(params)

            dialog.setCancelable(params.cancelable)
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            dialog.setOnCancelListener(params.cancelListener)
            dialog.setOnDismissListener(params.dismissListener)

            dialog.alertController?.bindViews()
            // Zero, the builder default, leaves the window's soft-input mode as the theme sets it.
            if (softInputMode != 0) {
                dialog.window?.setSoftInputMode(softInputMode)
            }

            // 设置对话框位置
            params.gravity?.let { gravity ->
                dialog.window?.let { window ->
                    val attributes = window.attributes
                    attributes.gravity = gravity
                    // Offset along the gravity direction in pixels; a null gravitySpace falls back
                    // to 0.
                    attributes.y = (params.gravitySpace ?: 0)

                    // Assigning the attributes back is what applies the changed gravity and y to
                    // the window.
                    window.attributes = attributes
                }
            }

            // 没有输入框时，窗口不与输入法交互
            if (dialog.alertController?.hasTextInput() == false) {
                // Runs only when the controller exists and reports false; a null controller gives
                // null, and the flag is skipped.
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }

            // Android 12 起启用背景模糊
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                dialog.window?.attributes?.setBlurBehindRadius(64)
            }

            return dialog
        }
    }
}
