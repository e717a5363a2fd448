/*
 * Bottom sheet fragment base whose onCreateDialog builds an anonymous BottomSheetDialog with the
 * bottom sheet theme and forwards its lifecycle to open hooks that subclasses override. After
 * super.onCreate, onWindowCreated gets the window if it is non-null, then onDialogCreated gets the
 * dialog. The dialog's dismiss calls onDialogDismiss only while the fragment's dismissCount is
 * zero, and show resets that count, so the hook fires once per show.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import app.lanravel.real.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BottomSheetPage : BottomSheetDialogFragment {

    /**
     * 对话框关闭次数
     */
    private var dismissCount = 0

    constructor() : super()

    override fun getTheme() = R.style.theme_bottom_sheet_dialog

    /**
     * 在对话框创建时调用（实现类可以覆写此方法以做更多配置）
     */
    open fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) = Unit

    /**
     * 在对话框消失时调用（相较于 [onDismiss] 此方法更早调用）
     */
    open fun onDialogDismiss(dialog: BottomSheetDialog) = Unit

    /**
     * 在对话框来自的 Window 创建时调用
     */
    open fun onWindowCreated(window: Window) = Unit

    /**
     * 作废，请使用 [onDialogDismiss] 代替
     */
    @Deprecated("这个系统周期不精准",
        ReplaceWith("onDialogDismiss")
    )
    /**
     * Only delegates to the superclass; the dismiss hook subclasses get is onDialogDismiss, called
     * from the dialog's own dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                window?.run { onWindowCreated(this) }
                onDialogCreated(this, savedInstanceState)
            }

            override fun dismiss() {
                // A repeat dismiss, for example with the count at 1 after the first, skips the
                // hook but still reaches super.dismiss.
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

    companion object
}
