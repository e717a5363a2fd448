/*
 * Tracks at most one PopupToast at a time and shows messages through a builder that defers the
 * work to the anchor view's message queue. Before a new toast is created, the tracked one is
 * dismissed if it was shown less than CANCEL_DURATION ago.
 */
package app.popup

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

object ToastManager {
    private var currentToast: PopupToast? = null
    private var lastShowTime = 0L

    fun createBuilder(
        context: Context,
        anchorView: View,
        charSequence: String,
        duration: Int = Toast.LENGTH_SHORT
    ): ToastBuilder {
        return ToastBuilder(
            context,
            anchorView,
            charSequence,
            duration
        )
    }

    class ToastBuilder(
        val context: Context,
        val anchorView: View,
        val charSequence: String,
        val duration: Int
    ) {
        var textColor: Int? = null
        var backgroundColor: Int? = null
        var dismissListener: PopupWindow.OnDismissListener? = null
        /**
         * Posting defers the show to the anchor's UI-thread queue, after the work currently
         * running there.
         */
        fun postShow() {
            anchorView.post {
                dispatchShow()
            }
        }

        private fun dispatchShow() {
            showToast(this)
        }
    }

    private fun notifyDismissed(builder: ToastBuilder) {
        builder.dismissListener?.onDismiss()
        currentToast = null
    }

    private fun showToast(builder: ToastBuilder) {
        // An empty message creates no toast and leaves the tracked toast and lastShowTime
        // unchanged.
        if (builder.charSequence.isEmpty()) {
            return
        }
        currentToast?.run {
            // With CANCEL_DURATION at 2000, a new toast 1500 ms after the last one closes it,
            // while one 2500 ms later leaves it to its own timer.
            if ((SystemClock.uptimeMillis() - lastShowTime) < PopupToast.CANCEL_DURATION) {
                dismiss()
            }
        }
        lastShowTime = SystemClock.uptimeMillis()
        PopupToast(builder.context)
            .also {
                this.currentToast = it
                builder.textColor?.let(it::setTextColor)
                builder.backgroundColor?.let(it::setBackgroundColor)
                val toast = it
                it.setOnDismissListener {
                    // An older toast can be dismissed after a newer one became current.
                    // notifyDismissed clears currentToast, so the newer one is restored when this
                    // toast is no longer the one tracked.
                    val shown = currentToast
                    notifyDismissed(builder)
                    if (shown !== toast) currentToast = shown
                }
                it.show(builder.anchorView, builder.charSequence, builder.duration)
            }
    }

    fun isShowing(): Boolean {
        return currentToast?.isShowing() == true
    }
}
