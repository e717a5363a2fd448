/*
 * Bottom sheet page that sets its dialog window to resize for the soft keyboard when
 * onWindowCreated hands that window over.
 */
package app.dialog2

import android.view.Window
import android.view.WindowManager

open class SoftInputBottomSheetPage : BottomSheetPage {
    constructor() : super()

    override fun onWindowCreated(window: Window) {
        window.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
