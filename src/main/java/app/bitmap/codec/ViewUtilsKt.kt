/*
 * Provides view helpers: click throttling whose state lives in view tags, and height setters that
 * skip unchanged values. It also covers an insets listener that requests a dispatch once the view
 * is attached, a ViewPager adapter swap that opens at a clamped page, and showing or hiding the
 * soft keyboard.
 */
package app.bitmap.codec

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.PagerAdapter

/**
 * The delay is stored on the view first, so each click can check isThrottleElapsed against it.
 */
fun <T : View> T.clickWithTrigger(delay: Long = 800L, block: (T) -> Unit) {
    triggerDelay = delay
    setOnClickListener { if (isThrottleElapsed) block(this) }
}

/**
 * Both throttle values live in view tags keyed by resource ids, so no extra fields are needed;
 * null means unset.
 */
var <T : View> T.triggerDelay: Long?
    get() = getTag(R.id.trigger_delay) as? Long
    set(value) {
        setTag(R.id.trigger_delay, value)
    }
var <T : View> T.triggerTimestamp: Long?
    get() = getTag(R.id.trigger_timestamp) as? Long
    set(value) {
        setTag(R.id.trigger_timestamp, value)
    }
/**
 * This getter also records the timestamp. With delay 800: a click at 1000 passes and stores 1000;
 * a click at 1500 is blocked and stores nothing; a click at 1800 passes and stores 1800.
 */
val <T : View> T.isThrottleElapsed: Boolean
    get() {
        val currentTime = SystemClock.uptimeMillis()
        val lastTriggerTime = triggerTimestamp
        // Without a delay tag every click passes, and no timestamp is ever stored.
        val throttleDelay = triggerDelay ?: return true
        if (lastTriggerTime == null) {
            triggerTimestamp = currentTime
            return true
        }
        if ((currentTime - lastTriggerTime) >= throttleDelay) {
            triggerTimestamp = currentTime
            return true
        }
        return false
    }

/**
 * Assumes the view already has layout params. Reassigning them is skipped when the height is
 * unchanged, which avoids a layout request.
 */
fun View.setHeight(newHeight: Int) {
    layoutParams.let {
        if (it.height != newHeight) {
            it.height = newHeight
            layoutParams = it
        }
    }
}

fun BottomSheetBehavior<out View>.setPeekHeightIfChanged(newPeekHeight: Int) {
    if (peekHeight != newPeekHeight) peekHeight = newPeekHeight
}

fun View.setWindowInsetsListener(callback: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        callback(v, insets)
        // The insets are returned exactly as received; runWhenAttached then ensures a dispatch
        // happens so the callback fires.
        insets
    }
    runWhenAttached()
}

fun ViewPager.setAdapterWithPosition(adapter: PagerAdapter?, targetPosition: Int?) {
    val safePosition = if (adapter != null && targetPosition != null) {
        // Clamps into the valid page range: count 5 with target 9 gives 4. Count 0 gives -1 from
        // the first clamp, which the second clamp raises to 0.
        targetPosition.coerceAtMost(adapter.count - 1).coerceAtLeast(0)
    } else {
        null
    }
    // 将当前项设置为目标位置，使页面在不产生动画的情况下选中
    if (safePosition != null && safePosition != 0) {
        try {
            // Writes the private current-item field before setAdapter, so the adapter opens on
            // that page without an animated scroll; any reflection failure is printed and ignored.
            val field = ViewPager::class.java.getDeclaredField("mCurItem")
            field.isAccessible = true
            field.setInt(this, safePosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    this.setAdapter(adapter)
    // Falls back to a non-animated setCurrentItem if the page after setAdapter is not the target.
    if (safePosition != null && this.currentItem != safePosition) {
        setCurrentItem(safePosition, false)
    }
}

fun View.runWhenAttached() {
    // If the view is already attached, insets are requested now. Otherwise a one-shot listener
    // removes itself on the first attach and requests them then.
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
        return
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            ViewCompat.requestApplyInsets(this@runWhenAttached)
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    })
}

fun EditText.showKeyboard(window: Window?) {
    // 显示系统输入法；若目标 view 尚未获得窗口焦点，则在获得焦点后再显示
    var view: View? = if (isInEditMode || onCheckIsTextEditor()) {
        // 如果该 view 可编辑（即 EditText），优先使用该 view 而非窗口当前焦点 view
        requestFocus()
        this
    } else window?.currentFocus
    // Uses the content view when there is neither an editable view nor a focused one, and returns
    // if the window is null as well.
    if (view == null) view = window?.findViewById<View?>(android.R.id.content) ?: return
    // showSoftInput is posted once the view has window focus. Otherwise it waits for a focus
    // change.
    if (view.hasWindowFocus()) view.post {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
    else view.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (view.viewTreeObserver.isAlive) {
                if (hasFocus) view.post {
                    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
                }
                // The listener removes itself after the first change it sees while the tree is
                // alive; if that change is a loss of focus, no keyboard is shown.
                view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
            }
        }
    })
}

fun EditText.hideKeyboard(window: Window?) {
    val view = window?.decorView
    // Uses the window's decor view token when a window is given, and otherwise the EditText's own
    // token.
    val token = view?.windowToken ?: windowToken
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}
