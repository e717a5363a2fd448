/*
 * Holds the mutable settings that DialogBuilder setters write and the dialogs' create methods
 * read. These cover text, button labels and listeners, cancel rules, list items, the custom view
 * and its spacing, height limits and window gravity.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View

class AlertParams {
    internal var title: CharSequence? = null
    internal var message: CharSequence? = null

    internal var positiveButtonText: CharSequence? = null
    internal var positiveButtonListener: DialogInterface.OnClickListener? = null

    internal var negativeButtonText: CharSequence? = null
    internal var negativeButtonListener: DialogInterface.OnClickListener? = null

    // 可以取消对话框吗？
    internal var cancelable = true

    internal var cancelListener: DialogInterface.OnCancelListener? = null
    internal var dismissListener: DialogInterface.OnDismissListener? = null

    internal var items: List<ListItem>? = null
    /**
     * The AlertDialog builder leaves this null unless setItems supplies it, while
     * BottomSheetDialog writes its own default in when null.
     */
    internal var itemLayoutRes: Int? = null
    internal var itemClickListener: DialogInterface.OnClickListener? = null

    internal var customView: View? = null
    internal var customViewLayoutResId: Int = 0
    internal var customViewSpace: Boolean = false
    internal var customViewSpaceLeft: Int = 0
    internal var customViewSpaceRight: Int = 0
    internal var customViewSpaceTop: Int = 0
    internal var customViewSpaceBottom: Int = 0

    internal var showCloseButton: Boolean = false

    /**
     * Written by the array-resource setItems, which turns a null argument into 0.
     */
    internal var maxTotalItemHeight: Int = 0
    internal var maxMessageHeight: Int = 0

    internal var gravity: Int? = null
    /**
     * setGravity always sets this together with gravity; AlertDialog uses it as the window's y
     * offset.
     */
    internal var gravitySpace: Int? = null
}
