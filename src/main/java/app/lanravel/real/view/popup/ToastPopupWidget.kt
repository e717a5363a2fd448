/*
 * Shows a text message in a non-focusable popup centred in the anchor's window, then hides it
 * after a delay chosen from toastDuration. show measures the card to fit the screen and shows it.
 * It then launches a job in the anchor's lifecycle scope, or UiScope when there is none, which
 * waits and calls cancelDismiss. cancelDismiss, the lifecycle observer and the wrapper listener
 * from setOnDismissListener all cancel that job. The chosen delay is also stored in a companion
 * field that every instance shares.
 */
package app.lanravel.real.view.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import coroutine.UiScope
import app.util2.DimensionUtils
import app.util2.dpToPxInt
import kotlinx.coroutines.CoroutineScope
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
import kotlin.math.min

class ToastPopupWidget(val context: Context) {

    private val popupWindow = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.widget_toast_popup, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setBackgroundDrawable(ColorDrawable())
        isFocusable = false
        isOutsideTouchable = false
    }

    private val cardLayout = popupWindow.contentView as CardFrameLayout
    private val textView = cardLayout.findViewById<TextView>(R.id.text_view)

    /**
     * Only the latest hide job is held. show returns early while the popup is showing, so each
     * display starts one job.
     */
    private var dismissJob: Job? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // 移除延时隐藏
            cancelDismiss()
            owner.lifecycle.removeObserver(this)
        }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /**
     * Runs on every PopupWindow dismissal, including the one cancelDismiss makes, and then
     * forwards to the caller's listener.
     */
    private fun dismissAndNotify(dismissListener: PopupWindow.OnDismissListener) {
        dismissJob?.cancel()
        dismissListener.onDismiss()
    }

    fun cancelDismiss() {
        dismissJob?.cancel()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View, message: String, toastDuration: Int) {
        // 如果已经显示，不重复显示
        if (popupWindow.isShowing) return

        // 添加生命周期观察者（生命周期销毁时自动隐藏）
        val lifecycleOwner = anchor.findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycle?.apply {
            removeObserver(lifecycleObserver)
            addObserver(lifecycleObserver)
        }
        textView.text = message

        // 计算弹窗大小
        val screenSize = DimensionUtils.contextHelper(context)
        // Example: a 360 dp wide screen gives 360 − 100 = 260 dp, which is under the 280 dp cap,
        // so the width bound is 260 dp.
        val maxWidth = min(MAX_WIDTH, screenSize.screenWidth - 2 * MARGIN)
        // AT_MOST lets the card wrap its text within these bounds. The measured size then becomes
        // the popup's size.
        popupWindow.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(
                screenSize.screenHeight - 2 * MARGIN,
                View.MeasureSpec.AT_MOST
            )
        )

        // 应用计算好的大小
        popupWindow.apply {
            this.width = popupWindow.contentView.measuredWidth
            this.height = popupWindow.contentView.measuredHeight
            this.animationStyle = R.style.PopupFadeAnimation
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
        }

        // 使用后台线程调度隐藏任务
        val scope: CoroutineScope = lifecycleOwner?.lifecycleScope ?: UiScope
        dismissJob = scope.launch {
            flow {
                // 设置显示时长 (根据 Length 确定)
                val duration = if (toastDuration == 0) 2000L else 3500L
                // This is written on the IO dispatcher into the shared companion field.
                // CANCEL_DURATION therefore reports the delay of the most recently scheduled toast
                // from any instance.
                TOAST_DURATION = duration
                // 等待显示时长
                delay(duration)
                // 检查协程是否被取消
                currentCoroutineContext().ensureActive()
                // 准备隐藏 - 发出信号
                emit(Unit)
            }
                // 将上游的执行切换到IO线程
                .flowOn(Dispatchers.IO)
                // 捕获流执行过程中的任何异常
                .catch { }
                // 开始收集流，并在收到信号后执行隐藏操作
                .collect { cancelDismiss() }
        }
    }

    /**
     * 设置背景色
     */
    fun setBackgroundColor(backgroundColor: Int) {
        cardLayout.changeColorInt(backgroundColor)
    }

    /**
     * 设置文本颜色
     */
    fun setTextColor(textColor: Int) {
        textView.setTextColor(textColor)
    }

    fun setOnDismissListener(dismissListener: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener {
            dismissAndNotify(dismissListener)
        }
    }

    companion object {
        private val MAX_WIDTH = 280.dpToPxInt()
        private val MARGIN = 50.dpToPxInt()

        /**
         * Toast 显示时长
         */
        private var TOAST_DURATION: Long = 2000L

        /**
         * Toast - 取消隐藏时长
         */
        val CANCEL_DURATION: Long get() = TOAST_DURATION
    }
}
