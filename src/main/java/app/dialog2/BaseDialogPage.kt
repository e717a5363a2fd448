/*
 * Dialog fragment base whose onCreateDialog builds an anonymous CoordinatorDialog with this
 * fragment's theme and the config from createBuilder, and forwards the dialog's lifecycle to open
 * hooks. After super.onCreate, onWindowCreated runs, then onDialogCreated. The dialog counts
 * dismiss calls in the fragment's dismissCount and show resets it, so onDialogDismiss fires once
 * per show.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import app.lanravel.real.R
import androidx.appcompat.app.AppCompatDialogFragment

abstract class BaseDialogPage : AppCompatDialogFragment {

    /**
     * 对话框关闭次数
     */
    private var dismissCount = 0

    constructor() : super()

    /**
     * Called from the dialog's getConfig override, so each getConfig call invokes this method
     * again.
     */
    abstract fun createBuilder(): CoordinatorDialog.DialogConfig


    override fun getTheme() = R.style.theme_dialog

    /**
     * 在对话框创建时调用（实现类可以覆写此方法以做更多配置）
     */
    open fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) = Unit

    /**
     * 在对话框消失时调用（相较于 [onDismiss] 此方法更早调用）
     */
    open fun onDialogDismiss(dialog: Dialog) = Unit

    /**
     * 在对话框来自的 Window 创建时调用
     */
    open fun onWindowCreated(window: Window) = Unit


    /**
     * 作废，请使用 [onDialogDismiss] 代替
     */
    @Deprecated("系统周期不精准",
        ReplaceWith("onDialogDismiss")
    )
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * 参考 [BottomSheetPage]
     * @param savedInstanceState Bundle?
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : CoordinatorDialog(requireContext(), theme) {
            override fun getConfig(): CoordinatorDialog.DialogConfig {
                return createBuilder()
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Runs after super.onCreate returns; the window hook is skipped when window is
                // null, while onDialogCreated still follows.
                window?.run { onWindowCreated(this) }
                onDialogCreated(this, savedInstanceState)
            }

            override fun dismiss() {
                // Example: two dismiss calls after one show take the count 0→1→2, calling
                // onDialogDismiss once while super.dismiss runs both times.
                if (dismissCount == 0) {
                    // 由于系统周期不精准，多次执行 dismiss 时只在第一次回调 onDialogDismiss
                    onDialogDismiss(this)
                }
                dismissCount++
                super.dismiss()
            }

            override fun show() {
                // 重置关闭次数
                dismissCount = 0
                super.show()
            }
        }
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)

}
