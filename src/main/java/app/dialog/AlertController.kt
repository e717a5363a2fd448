/*
 * Fills an AppCompat dialog's window from an AlertParams object and routes its clicks.
 * setAlertParams must be called before bindViews. bindViews looks up the views, then sets up the
 * title and close button, the message, the item list, the custom view and the buttons, in that
 * order. Button clicks post a listener message and then a dismiss message to one main-looper
 * Handler, so the listener runs before the dialog closes. List item clicks call their callback and
 * dismiss directly. hasTextInput reports whether the shown custom view contains a text editor.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DimensionUtils
import app.lanravel.theme.button.AppStyleButton
import styleable.DimenRes
import styleable.IdRes
import styleable.LayoutIds
import androidx.appcompat.app.AppCompatDialog
import li.etc.skywidget.button.SkyStateButton
import java.lang.ref.WeakReference

class AlertController(
    context: Context,
    dialog: AppCompatDialog,
    window: Window,
) {

    private val context: Context = context
    private val dialog: AppCompatDialog = dialog
    private val window: Window = window

    // 标题
    private lateinit var titleView: TextView

    // 关闭按钮
    private var closeButton: View? = null

    // 消息内容
    private lateinit var messageLayout: View
    private lateinit var messageView: TextView

    // 列表
    private lateinit var recyclerView: RecyclerView
    // 自定义视图容器
    private lateinit var customLayout: FrameLayout

    // 底部参考线
    private lateinit var bottomGuideLine: View

    // 底部 按钮
    private lateinit var positiveButton: AppStyleButton
    private lateinit var negativeButton: TextView

    /**
     * Read by every setup step and click handler; until setAlertParams runs, any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alertParams: AlertParams

    /**
     * Bound to the constructor's dialog, so every button message from this controller targets that
     * dialog.
     */
    private val buttonHandler = ButtonHandler(dialog)

    /**
     * Runs on the main looper. It holds the dialog weakly, so a listener can receive null if the
     * dialog was collected before the message ran.
     */
    private class ButtonHandler constructor(dialog: DialogInterface) : Handler(Looper.getMainLooper()) {

        private val dialogRef: WeakReference<DialogInterface> = WeakReference<DialogInterface>(dialog)

        override fun handleMessage(msg: Message) {
            // The DialogInterface button constants are negative, so they never clash with the
            // private code 1 used for dismissal.
            when (msg.what) {
                DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL,
                -> {
                    // notifyButton posts only non-null OnClickListener objects with these codes,
                    // so this cast matches what it sends.
                    val listener: DialogInterface.OnClickListener =
                        msg.obj as DialogInterface.OnClickListener
                    listener.onClick(dialogRef.get(), msg.what)
                }
                // 1 表示关闭对话框
                1 -> {
                    // The dismiss message carries the dialog itself in obj, strongly referenced
                    // until the message is handled.
                    val dialogInterface: DialogInterface = msg.obj as DialogInterface
                    dialogInterface.dismiss()
                }
                else -> return
            }
        }
    }

    /**
     * The no-title feature has to be requested before the dialog's content is installed, so it is
     * done at construction.
     */
    init {
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setAlertParams(alertParams: AlertParams) {
        this.alertParams = alertParams
    }

    /**
     * Acts on the controller passed in, not on this; updateButtons passes this. The view argument
     * is unused.
     */
    fun onNegativeButtonClick(dialog: AlertController, view: View) {
        dialog.notifyButton(
            DialogInterface.BUTTON_NEGATIVE,
            dialog.alertParams.negativeButtonListener,
        )
    }

    fun onPositiveButtonClick(dialog: AlertController, view: View) {
        dialog.notifyButton(
            DialogInterface.BUTTON_POSITIVE,
            dialog.alertParams.positiveButtonListener,
        )
    }

    fun onCloseButtonClick(dialog: AlertController, view: View) {
        dialog.dialog.cancel()
    }

    /**
     * Both messages go on the same queue. The listener (if any) therefore runs before the
     * dismissal, and both run after the current click returns. Dismissal is posted even when the
     * listener is null, so any button click closes the dialog.
     */
    private fun notifyButton(buttonWhat: Int, listener: DialogInterface.OnClickListener?) {
        if (listener != null) {
            buttonHandler.obtainMessage(buttonWhat, listener).sendToTarget()
        }
        // 随后关闭对话框
        buttonHandler.obtainMessage(1, dialog).sendToTarget()
    }

    private fun updateButtons() {
        // The listeners are attached even to buttons that end up hidden below.
        positiveButton.setOnClickListener { view ->
            onPositiveButtonClick(this, view)
        }
        negativeButton.setOnClickListener { view ->
            onNegativeButtonClick(this, view)
        }

        // "Top" means the positive button and "bottom" the negative one; null or "" text hides
        // that button.
        val hasTopButton = !alertParams.positiveButtonText.isNullOrEmpty()
        val hasBottomButton = !alertParams.negativeButtonText.isNullOrEmpty()

        if (hasTopButton && hasBottomButton) {
            bottomGuideLine.visibility = View.VISIBLE
            positiveButton.visibility = View.VISIBLE
            negativeButton.visibility = View.VISIBLE
            positiveButton.text = alertParams.positiveButtonText
            negativeButton.text = alertParams.negativeButtonText
        } else if (hasTopButton) {
            bottomGuideLine.visibility = View.VISIBLE
            positiveButton.visibility = View.VISIBLE
            negativeButton.visibility = View.GONE
            positiveButton.text = alertParams.positiveButtonText
        } else if (hasBottomButton) {
            bottomGuideLine.visibility = View.VISIBLE
            positiveButton.visibility = View.GONE
            negativeButton.visibility = View.VISIBLE
            negativeButton.text = alertParams.negativeButtonText
        } else {
            // With no buttons, guideEnd 0 moves the guideline to the parent's bottom edge, leaving
            // no space for the button area.
            val params = bottomGuideLine.layoutParams as ConstraintLayout.LayoutParams
            params.guideEnd = 0
            bottomGuideLine.requestLayout()
            bottomGuideLine.visibility = View.GONE
        }
    }

    private fun updateTitleAndMessage() {
        // Null-aware calls make this a no-op when the window has no close-button view.
        if (alertParams.showCloseButton) {
            closeButton?.visibility = View.VISIBLE
            closeButton?.setOnClickListener { view ->
                onCloseButtonClick(this, view)
            }
        } else {
            closeButton?.visibility = View.GONE
        }

        if (!alertParams.title.isNullOrEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = alertParams.title

            // 只有标题时，标题底部对齐参考线
            if (alertParams.message.isNullOrEmpty()
                && alertParams.items.isNullOrEmpty()
                && alertParams.customView == null
                && alertParams.customViewLayoutResId == 0
            ) {
                val params = titleView.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = DimensionUtils.getDimensionPixelSize(
                    context,
                    DimenRes.titleBottomMargin,
                )
                // Anchors the title's bottom to the top of the button guideline, with the
                // dimension resource as its gap.
                params.bottomToTop = IdRes.bottomGuideLine
                titleView.requestLayout()
            }
        } else {
            titleView.visibility = View.GONE
        }

        if (!alertParams.message.isNullOrEmpty()) {
            messageLayout.visibility = View.VISIBLE
            messageView.text = alertParams.message
            // A value of 0 or below leaves the layout's own height constraint in place.
            // Reassigning layoutParams makes the new cap take effect.
            if (alertParams.maxMessageHeight > 0) {
                val params = messageLayout.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintMaxHeight = alertParams.maxMessageHeight
                messageLayout.layoutParams = params
            }
        } else {
            messageLayout.visibility = View.GONE
        }
    }

    /**
     * A supplied view wins over a layout id. An id of 0 means none. With neither, the container is
     * hidden.
     */
    private fun setupCustomView() {
        var customView: View? = alertParams.customView
        val customViewLayoutResId = alertParams.customViewLayoutResId

        if (customView != null) {
            // 使用自定义视图
            customView = alertParams.customView
        } else if (customViewLayoutResId != 0) {
            // 使用自定义视图布局
            customView = LayoutInflater.from(context).inflate(customViewLayoutResId, customLayout, false)
        }

        if (customView != null) {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            // The supplied view must not already have a parent, or addView throws
            // IllegalStateException.
            customLayout.addView(customView, layoutParams)
            if (alertParams.customViewSpace) {
                customLayout.setPadding(
                    alertParams.customViewSpaceLeft,
                    alertParams.customViewSpaceTop,
                    alertParams.customViewSpaceRight,
                    alertParams.customViewSpaceBottom,
                )
            }
            customLayout.visibility = View.VISIBLE
        } else {
            customLayout.visibility = View.GONE
        }
    }

    private fun setupItemList() {
        val items = alertParams.items
        // A message takes precedence: the list is shown only when items exist and the message is
        // null or empty.
        if (items.isNullOrEmpty() || !alertParams.message.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }

        val itemLayoutRes = alertParams.itemLayoutRes ?: LayoutIds.alertListItem
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ItemAdapter(
            dialog,
            items,
            itemLayoutRes,
            alertParams.itemClickListener,
        )

        val itemHeight = DimensionUtils.getDimensionPixelSize(
            context,
            DimenRes.itemHeight,
        )

        // For example, with itemHeight 48 px and 10 items (480 px), a max of 300 fixes the height
        // at 300 and scrolls to the selected item. A max of 600, or 0, leaves the height and
        // scroll position unchanged.
        if (1 <= alertParams.maxTotalItemHeight
            && alertParams.maxTotalItemHeight < items.size * itemHeight
        ) {
            val params = recyclerView.layoutParams
            params.height = alertParams.maxTotalItemHeight
            // 滚动到选中项
            val selectedIndex = findSelectedIndex(items)
            if (selectedIndex >= 0) {
                recyclerView.scrollToPosition(selectedIndex)
            }
        }
    }

    /**
     * Returns the index of the first selected item, or -1 when none is selected, which skips the
     * scroll.
     */
    private fun findSelectedIndex(items: List<ListItem>): Int {
        for (i in items.indices) {
            if (items[i].selected) {
                return i
            }
        }
        return -1
    }

    /**
     * Each row's root view is cast to SkyStateButton when bound, so itemLayoutRes must inflate to
     * that type.
     */
    private class  ItemAdapter(
        private val dialog: AppCompatDialog,
        private val items: List<ListItem>,
        private val itemLayoutRes: Int,
        private val itemClickListener: DialogInterface.OnClickListener?
    ) : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(itemLayoutRes, parent, false)
            return ItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemView = holder.itemView as SkyStateButton
            val item = items[position]
            itemView.text = item.text
            itemView.isSelected = item.selected
            itemView.setOnClickListener { view ->
                onItemClick(holder, item, view)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun onItemClick(holder: ItemViewHolder, item: ListItem, view: View) {
            if (itemClickListener != null) {
                // The dialog-level listener takes precedence; an item's own callback runs only
                // when that listener is null.
                itemClickListener.onClick(dialog, holder.adapterPosition)
            } else {
                item.clickListener?.invoke()
            }
            // Dismisses directly rather than through the handler, so the dialog closes immediately
            // after the callback on every item click.
            dialog.dismiss()
        }
    }

    private class ItemViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Requires alertParams to be set and the window content to contain these ids. The setup steps
     * then run in this order.
     */
    fun bindViews() {
        titleView = window.findViewById(IdRes.title)
        titleView = window.findViewById(IdRes.title)
        closeButton = window.findViewById(IdRes.closeButton)
        messageLayout = window.findViewById(IdRes.messageLayout)
        messageView = window.findViewById(IdRes.message)
        recyclerView = window.findViewById(IdRes.recyclerView)
        customLayout = window.findViewById(IdRes.customLayout)
        positiveButton = window.findViewById(IdRes.positiveButton)
        negativeButton = window.findViewById(IdRes.negativeButton)
        bottomGuideLine = window.findViewById(IdRes.bottomGuideLine)

        updateTitleAndMessage()
        setupItemList()
        setupCustomView()
        updateButtons()
    }

    companion object {

        /**
         * A depth-first search that visits children from last to first and stops at the first view
         * reporting it is a text editor.
         */
        private fun searchForTextEditor(view: View): Boolean {
            if (view.onCheckIsTextEditor()) {
                return true
            }
            if (view is ViewGroup) {
                var count = view.childCount
                while (count > 0) {
                    count--
                    val childAt = view.getChildAt(count)
                    if (searchForTextEditor(childAt)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * The isInitialized guard lets this be called before bindViews, returning false instead of
     * throwing. Only the custom view container is searched.
     */
    fun hasTextInput(): Boolean {
        return if (::customLayout.isInitialized
            && customLayout.visibility == View.VISIBLE
            && searchForTextEditor(customLayout)
        ) {
            true
        } else {
            false
        }
    }
}
