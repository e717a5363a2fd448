/*
 * Collects dialog settings into one AlertParams through chained setters and leaves building to
 * subclasses through create. Each setter changes params and returns the builder, so a later call
 * replaces an earlier value. The *Res variants resolve resources through the context when called,
 * so with a null context they store null. show and getDialog both call create, and each call
 * builds a new dialog from the same params.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ArrayRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.util2.dpToPxInt
import androidx.appcompat.app.AppCompatDialog

abstract class DialogBuilder<Dialog: AppCompatDialog>(val context: Context?) {
    /**
     * create passes this object to the dialog's controller, and BottomSheetDialog may write a
     * default item layout into it.
     */
    val params = AlertParams()
    /**
     * Zero means create does not touch the window's soft-input mode.
     */
    internal var softInputMode: Int = 0

    /**
     *  create 可能返回 null
     * @see show
     */
    abstract fun create(): Dialog?

    fun setTitle(title: CharSequence?): DialogBuilder<Dialog> {
        params.title = title
        return this
    }

    fun setTitleRes(@StringRes titleId: Int): DialogBuilder<Dialog> {
        params.title = context?.getText(titleId)
        return this
    }

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?): DialogBuilder<Dialog> {
        params.positiveButtonText = text
        params.positiveButtonListener = listener
        return this
    }

    fun setPositiveButtonRes(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder<Dialog> {
        params.positiveButtonText = context?.getText(textId)
        params.positiveButtonListener = listener
        return this
    }

    fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): DialogBuilder<Dialog> {
        params.negativeButtonText = text
        params.negativeButtonListener = listener
        return this
    }

    fun setNegativeButtonRes(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder<Dialog> {
        params.negativeButtonText = context?.getText(textId)
        params.negativeButtonListener = listener
        return this
    }

    fun setMessage(message: CharSequence?): DialogBuilder<Dialog> {
        params.message = message
        return this
    }

    fun setMessageRes(@StringRes messageId: Int): DialogBuilder<Dialog> {
        params.message = context?.getText(messageId)
        return this
    }

    fun setItems(
        @ArrayRes itemsId: Int,
        maxTotalItemHeight: Int? = 0,
        listener: DialogInterface.OnClickListener
    ): DialogBuilder<Dialog> {
        // Each string in the array becomes a ListItem with false as its second argument, so a
        // 3-entry array gives 3 items; a null context leaves items null.
        params.items = context?.resources?.getTextArray(itemsId)?.map { ListItem(it, false) }
        // A null height is stored as 0.
        params.maxTotalItemHeight = maxTotalItemHeight ?: 0
        params.itemClickListener = listener
        return this
    }

    /**
     * Keeps any earlier itemLayoutRes when none is given, and unlike the array overload it sets no
     * click listener or height limit.
     */
    fun setItems(items: List<ListItem>, @LayoutRes itemLayoutRes: Int? = null): DialogBuilder<Dialog> {
        params.items = items
        if (itemLayoutRes != null) {
            params.itemLayoutRes = itemLayoutRes
        }
        return this
    }

    fun setCancelable(cancelable: Boolean): DialogBuilder<Dialog> {
        params.cancelable = cancelable
        return this
    }

    fun setShowCloseButton(showCloseButton: Boolean): DialogBuilder<Dialog> {
        params.showCloseButton = showCloseButton
        return this
    }

    /**
     * The default offset is 50 dp, turned into pixels by dpToPxInt at the time of the call.
     */
    fun setGravity(gravity: Int, gravitySpace: Int = 50.dpToPxInt()): DialogBuilder<Dialog> {
        params.gravity = gravity
        params.gravitySpace = gravitySpace
        return this
    }

    /**
     * 显示一个 dialog，等价于 create().show()
     * 只不过 create 可能返回 null，所以需要这个方法
     */
    @Suppress("unused")
    fun show() {
        // Nothing is shown when create returns null, for example when the context is null.
        create()?.show()
    }

    /**
     * 推荐直接使用 show 方法。 create 可能返回 null
     */
    @Deprecated("推荐直接使用 show 方法。 create 可能返回 null")
    fun getDialog(): Dialog? = create()
}
