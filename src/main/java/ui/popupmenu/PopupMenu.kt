/*
 * Shows a list of menu entries in an anchored popup window, sized to its widest row within fixed
 * bounds, and can dim the host activity while open. The constructor inflates the popup layout and
 * looks up its container views once. setMenuEntities stores the entries. showAsDropDown then
 * rebuilds and binds the row views, measures them, resizes the window and shows it. Clicking a row
 * reports its menuId and position to itemClickListener and closes the popup; on dismissal the
 * window alpha is restored when dimming is on, and dismissListener runs.
 */
package ui.popupmenu

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.PopupWindowCompat
import styleable.DimenRes
import styleable.IdRes
import styleable.LayoutIds
import app.attrs.ColorAttrs
import app.support.getDimensionPixelSize
import app.util2.DimensionUtils
import compat.ColorCompat
import com.google.android.material.color.MaterialColors
import kotlin.math.abs

open class PopupMenu(context: Activity) {
    var context: Activity = context

    private lateinit var popupWindow: PopupWindow
    private val menuEntities: MutableList<PopupMenuEntity> = ArrayList<PopupMenuEntity>()
    /**
     * Assigned in initPopupWindow from the inflated popup layout, which must contain views with
     * the menuLayoutContainer, arrow and menuLayout ids.
     */
    private lateinit var menuLayoutContainer: ViewGroup
    private lateinit var arrow: View
    private lateinit var menuLayout: LinearLayoutCompat

    /**
     * Receives the clicked entity's menuId first and its row position second.
     */
    var itemClickListener: ((Int, Int) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    /**
     * These defaults change only when a subclass overrides the open getters below; an
     * animationStyle of 0 leaves the window's animation untouched.
     */
    private var dimBehind = false
    private var dimAmount = 0.5f
    private var animationStyle = 0
    /**
     * On a 1080 px wide screen at density 3, half the width is 540 px and 112dp is 336 px, so
     * minWidth is 336; maxWidth takes the larger of 540 and 280dp (840 px), giving 840.
     */
    private val minWidth = Math.min(context.resources.displayMetrics.widthPixels / 2, DimensionUtils.dpToPxInt(112))
    private val maxWidth = Math.max(context.resources.displayMetrics.widthPixels / 2, DimensionUtils.dpToPxInt(280))
    private val horizontalPadding = context.getDimensionPixelSize(DimenRes.menuHorizontalPadding)

    init {
        initPopupWindow()
    }

    open fun getAnimationStyle(): Int = animationStyle
    open fun getDimAmount(): Float = dimAmount
    open fun getMinWidth(): Int = minWidth
    open fun getMaxWidth(): Int = maxWidth
    open fun getHorizontalPadding(): Int = horizontalPadding
    open fun isDimBehind(): Boolean = dimBehind

    /**
     * Used as the TextView text size in scaled pixels when an entity sets none.
     */
    open fun getDefaultTextSize(): Int {
        return 14
    }
    open fun getDefaultTextColor(): ColorStateList {
        return ColorStateList.valueOf(MaterialColors.getColor(context, ColorAttrs.defaultTextColor, Color.BLACK))
    }

    open fun getItemLayoutRes(): Int {
        return LayoutIds.popupMenuItem
    }

    open fun getPopupLayoutRes(): Int {
        return LayoutIds.popupMenu
    }

    /**
     * The row layout's root view must be a TextView, or the cast fails. A null selected leaves the
     * view's previous selected state, which matters because row views are reused between shows.
     */
    fun bindItem(viewItem: View, entity: PopupMenuEntity, position: Int) {
        val tv = viewItem as TextView
        tv.text = entity.title
        tv.textSize = entity.textSize ?: getDefaultTextSize().toFloat()
        tv.setTextColor(entity.textColor?.let { ColorStateList.valueOf(it) } ?: getDefaultTextColor())
        tv.setCompoundDrawablesWithIntrinsicBounds(entity.drawable, null, null, null);
        if (entity.selected != null) {
            tv.isSelected = entity.selected!!
        }
        tv.setClickable(true)
        tv.setOnClickListener(View.OnClickListener {
            itemClickListener?.let {
                it(entity.menuId, position)
            }
            if (popupWindow.isShowing) popupWindow.dismiss()
        })
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Changes the alpha of the whole host activity window, which is how the dimming behind the
     * popup is done.
     */
    fun setWindowAlpha(alpha: Float) {
        var lp = context.window?.attributes
        lp?.alpha = alpha
        context.window?.attributes = lp
    }

    /**
     * Runs for every dismissal, whether from a row click or a touch outside the popup.
     */
    private fun onPopupDismissed() {
        if (isDimBehind()) {
            setWindowAlpha(1.0f)
        }
        // fire event
        if (dismissListener != null) {
            dismissListener!!()
        }
    }

    /**
     * Runs from init and must come before any other method, because the lateinit fields are set
     * here. Calling it again replaces the window and drops any existing rows. The ColorDrawable
     * background together with outside-touchable lets a touch outside the popup close it.
     */
    fun initPopupWindow() {
        val contentView: View = LayoutInflater.from(context).inflate(getPopupLayoutRes(), null)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isFocusable = false

        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true

        popupWindow.setOnDismissListener { onPopupDismissed() }

        menuLayoutContainer = contentView.findViewById(IdRes.menuLayoutContainer)
        arrow = contentView.findViewById(IdRes.arrow)
        menuLayout = contentView.findViewById(IdRes.menuLayout)
    }

    /**
     * Measures each row without constraints. It returns maxWidth as soon as one row reaches it;
     * otherwise it returns the widest row, raised to at least minWidth. For example, rows of 200
     * and 300 px with a minWidth of 336 give 336.
     */
    fun measureMaxItemWidth(): Int {
        var maxWidth = 0
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        run {
            var i = 0
            val len = menuLayout.childCount
            while (i < len) {
                val itemView = menuLayout.getChildAt(i)
                itemView.measure(widthSpec, heightSpec)
                val itemWidth = itemView.measuredWidth
                if (itemWidth >= getMaxWidth()) {
                    return getMaxWidth()
                }
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth
                }
                i++
            }
        }
        return Math.max(maxWidth, getMinWidth())
    }

    /**
     * Only copies into the internal list, and a null or empty list clears it. The row views stay
     * as they are until updateMenuItems runs.
     */
    fun setMenuEntities(menuEntities: List<PopupMenuEntity>?) {
        this.menuEntities.clear()
        if (!menuEntities.isNullOrEmpty()) {
            this.menuEntities.addAll(menuEntities)
        }
    }

    /**
     * Takes a color resource id, not a color value.
     */
    fun setBackgroundColor(@ColorRes colorRes: Int) {
        menuLayout?.setBackgroundColor(ColorCompat.getColor(context, colorRes))
    }


    fun setBackgroundResource(@DrawableRes resId: Int) {
        menuLayout?.setBackgroundResource(resId)
    }

    fun setDividerDrawable(@DrawableRes resId: Int?) {
        menuLayout?.setDividerDrawable(resId?.let { ColorCompat.getDrawable(context, it) })
    }

    /**
     * Reuses existing row views. With 5 rows and 3 entities, the views at indexes 3 and 4 are
     * removed; with 2 rows and 3 entities, one row is inflated. Every row is then rebound. An
     * empty entity list leaves the old rows unchanged.
     */
    fun updateMenuItems() {
        if (menuEntities.isNotEmpty()) {
            val itemCount = menuEntities.size
            val childCount = menuLayout.childCount
            val indexCount = abs(itemCount-childCount)
            if (itemCount< childCount) {
                // remove surplus view items from the end.
                menuLayout.removeViews(itemCount, indexCount)
            } else if (itemCount> childCount) {
                // add some view items
                for (i in 0 until indexCount) {
                    val itemView: View = LayoutInflater.from(context).inflate(
                        getItemLayoutRes(),
                        menuLayout,
                        false
                    )
                    menuLayout.addView(
                        itemView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            for (i in 0 until itemCount) {
                val entity: PopupMenuEntity = menuEntities[i]
                val itemView: View = menuLayout.getChildAt(i)

                bindItem(itemView, entity, i)
            }
        }
    }

    /**
     * Does nothing if the popup is already showing.
     */
    fun showAsDropDown(
        anchorView: View, xOffset: Int=0, yOffset: Int=0,
        gravity: Int=Gravity.BOTTOM, overlapAnchor: Boolean=false
    ) {
        if (isShowing()) {
            return
        }

        updateMenuItems()

        // show anim
        if (getAnimationStyle()!=0) {
            popupWindow?.animationStyle = getAnimationStyle()
        }

        // calculate the size of the menu content.
        var itemWidth = measureMaxItemWidth() + getHorizontalPadding() * 2
        val widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.heightPixels,
            View.MeasureSpec.AT_MOST
        )
        val menuExpectArrow = popupWindow!!.contentView
        menuExpectArrow.measure(widthSpec, heightSpec)

        // update window size immediately.
        popupWindow?.isFocusable = false
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        // Sizes the window to the measured content before it is shown, because it was created with
        // wrap_content.
        popupWindow?.update(
            0,
            0,
            menuExpectArrow.measuredWidth,
            menuExpectArrow.measuredHeight
        )

        PopupWindowCompat.setOverlapAnchor(popupWindow!!, overlapAnchor)
        PopupWindowCompat.showAsDropDown(
            popupWindow!!, anchorView, xOffset, yOffset, gravity
        )

        // set to focusable to cancel the popup if user touch the outside.
        popupWindow?.isFocusable = true
        popupWindow?.update()

        // Dims only if showing actually succeeded, so onPopupDismissed has a matching dim to undo.
        if (isShowing() && isDimBehind()) {
            setWindowAlpha(getDimAmount())
        }
    }

    /**
     * Entity class.
     */
    data class PopupMenuEntity @JvmOverloads constructor(
        // menu id
        var menuId: Int,
        var title: String,
        // optional drawable
        var drawable: Drawable? = null,
        // optional text's color
        var textColor: Int? = null,
        // option text's size
        var textSize: Float? = null,
        // optional selected state
        var selected: Boolean? = null
    )


}
