/*
 * Shows a short text message in a wrap-content popup centered on an anchor and closes it after a
 * timer. show sizes the content within screen limits and registers a lifecycle observer so the
 * popup closes when the anchor's owner is destroyed. It then launches a delay job that calls
 * dismiss when it fires. dismiss and the wrapped dismiss listener both cancel that job, so a popup
 * closed early leaves no pending timer. The companion holds the width limits and the duration of
 * the most recently started timer, shared across instances.
 */
package app.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import coroutine.UiScope
import app.support.contextHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.etc.skywidget.cardlayout.CardFrameLayout
import app.util2.DimensionUtils

class PopupToast(val context: Context) {
    companion object PopupToastConfig {
        val maxWidth = DimensionUtils.dpToPxInt(280)
        val margin = DimensionUtils.dpToPxInt(50)
        /**
         * Written by each started timer, so CANCEL_DURATION reports 2000 or 3500 depending on the
         * last toast whose timer began, in any instance.
         */
        private var defaultDuration = 2000L
        val CANCEL_DURATION: Long
            get() = defaultDuration
    }

    private val popupWindow =
        PopupWindow(
            LayoutInflater.from(context).inflate(R.layout.widget_toast_popup, null),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
    }

    /**
     * The content root is expected to be a CardFrameLayout, which carries the background color set
     * through setBackgroundColor.
     */
    private val cardLayout = popupWindow.contentView as CardFrameLayout

    private val textView: TextView = cardLayout.findViewById(R.id.text_view)

    private var delayJob: Job? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Dismisses the toast and unregisters itself from the owner's lifecycle
        override fun onDestroy(owner: LifecycleOwner) {
            dismiss()
            owner.lifecycle.removeObserver(this)
        }
    }

    fun dismiss() {
        delayJob?.cancel()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun setBackgroundColor(color: Int) {
        cardLayout.changeColor(color)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setOnDismissListener(dismissListener: PopupWindow.OnDismissListener) {
        // The listener replaces any earlier one. Cancelling the job here covers dismissals that do
        // not go through dismiss.
        popupWindow.setOnDismissListener {
            delayJob?.cancel()
            dismissListener.onDismiss()
        }
    }

    fun show(anchor: View, message: String, toastDuration: Int) {
        // A toast already on screen is left as is, and the new message is dropped rather than
        // replacing its text.
        if (popupWindow.isShowing) {
            return
        }
        val lifecycleOwner = anchor.findViewTreeLifecycleOwner()
        // Remove first so the observer is registered only once
        lifecycleOwner?.lifecycle?.run {
            removeObserver(lifecycleObserver)
            addObserver(lifecycleObserver)
        }
        textView.text = message
        val displaySize = context.contextHelper()
        val width = displaySize.screenWidth - margin * 2
        val height = displaySize.screenHeight - margin * 2
        // Width is capped by both maxWidth and the screen minus margins. On a 1080 px wide screen
        // at density 3, margin is 150 px, so the available width is 780 px; maxWidth is 840 px, so
        // the text wraps within 780 px.
        val w = if (maxWidth < width) maxWidth else width
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        popupWindow.contentView.measure(widthMeasureSpec, heightMeasureSpec)
        popupWindow.width = popupWindow.contentView.measuredWidth
        popupWindow.height = popupWindow.contentView.measuredHeight
        popupWindow.animationStyle = R.style.PopupFadeAnimation
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        // Without a lifecycle owner the timer runs in UiScope instead of being cancelled with the
        // view's lifecycle.
        delayJob = (lifecycleOwner?.lifecycleScope ?: UiScope).launch {
            flow {
                // Only LENGTH_SHORT maps to 2000 ms; any other value gets 3500 ms. The delay runs
                // on the IO dispatcher, while collect and dismiss run in the launching scope's
                // context.
                val duration = if (toastDuration == Toast.LENGTH_SHORT) 2000L else 3500L
                defaultDuration = duration
                delay(duration)
                currentCoroutineContext().ensureActive()
                emit(Unit)
            }.flowOn(Dispatchers.IO).catch {

            }.collect {
                dismiss()
            }
        }
    }
}
