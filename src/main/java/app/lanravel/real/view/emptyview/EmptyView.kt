/*
 * Provides a StateLayout whose empty, loading and error views come from view stubs, with layouts
 * chosen by XML attributes that have defaults. init binds the three stubs, reads the layout ids
 * and themeMode, and then registers the layouts. It attaches inflate listeners that colour the
 * titles and wire the reconnect button. Text colour follows themeMode in two ways: the setter
 * recolours stubs that are already inflated, and the inflate and bind hooks colour views inflated
 * later. Recolouring applies only when the configured layout is one of the known empty or error
 * layouts, whose text views are looked up by fixed ids.
 */
package app.lanravel.real.view.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.lanravel.real.R
import compat.ColorCompat
import app.lanravel.binding.WidgetEmptyViewBinding
import ui.state.StateLayout
import res.StyleableAttrs
import app.util.ToastUtils
import viewstub.isInflated

/**
 * <p><b>描述</b>：自定义的 EmptyView
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StateLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * 错误布局ID集合
     */
    private val errorLayoutIds = setOf(
        R.layout.layout_empty_network_error,
        R.layout.layout_empty_simple_network_error
    )

    /**
     * 空布局ID集合
     */
    private val emptyLayoutIds = setOf(
        R.layout.layout_empty_default_empty
    )

    /**
     * 默认空页面布局
     */
    private var emptyLayoutId: Int = R.layout.layout_empty_default_empty

    /**
     * 默认加载中布局
     */
    private var loadingLayoutId: Int = R.layout.layout_empty_loading

    /**
     * 默认错误页面布局
     */
    private var errorLayoutId: Int = R.layout.layout_empty_network_error

    /**
     * 主题模式：-1 表示不指定文字颜色
     */
    var themeMode: Int = -1
        set(value) {
            // An unchanged value returns early and skips recolouring. A value of -1 is stored but
            // leaves the current colours untouched. Modes 0, 1 and 2 map to their own colours, and
            // any other value shares mode 2's colour.
            if (field == value) return
            field = value
            if (value == -1) return
            val textColorRes = when (value) {
                0 -> R.color.fade_black_20
                1 -> R.color.fade_white_20
                2 -> R.color.fade_black_20_daynight
                else -> R.color.fade_black_20_daynight
            }
            // Only stubs that are already inflated are recoloured here. Views inflated later get
            // their colour from the inflate listeners.
            if (emptyLayoutIds.contains(emptyLayoutId) && emptyViewStub.isInflated) {
                val view: View = findViewById(emptyViewStub.inflatedId)
                (view as ViewGroup).findViewById<android.widget.TextView>(R.id.empty_title_view)
                    .setTextColor(ColorCompat.getColor(context, textColorRes))
            }
            if (errorLayoutIds.contains(errorLayoutId) && errorViewStub.isInflated) {
                val view: View = findViewById(errorViewStub.inflatedId)
                (view as ViewGroup).findViewById<android.widget.TextView>(R.id.reconnect_text)
                    .setTextColor(ColorCompat.getColor(context, textColorRes))
            }
        }

    init {
        val rootView = WidgetEmptyViewBinding.inflate(LayoutInflater.from(context), this)
        // The stubs are assigned before themeMode below, because its setter reads emptyViewStub
        // and errorViewStub.
        emptyViewStub = rootView.emptyViewStub
        loadingViewStub = rootView.loadingViewStub
        errorViewStub = rootView.errorViewStub

        val typedArray =
            context.obtainStyledAttributes(attributeSet, StyleableAttrs.EmptyView, defStyleAttr, 0)
        emptyLayoutId = typedArray.getResourceId(
            1,
            R.layout.layout_empty_default_empty
        )
        loadingLayoutId = typedArray.getResourceId(
            2,
            R.layout.layout_empty_loading
        )
        errorLayoutId = typedArray.getResourceId(
            3,
            R.layout.layout_empty_network_error
        )
        // Read after the three layout ids so the setter's membership checks use the configured
        // layouts. The default -1 equals the initial value, so the setter returns early.
        themeMode = typedArray.getInt(
            0,
            -1
        )
        typedArray.recycle()

        // 设置默认错误信息处理
        errorMessageAction = { message: String? ->
            if (!message.isNullOrEmpty()) {
                // Null or empty messages are dropped instead of showing a blank toast.
                ToastUtils.instance.showMessage(message)
            }
        }

        applyLayoutWithListener(emptyViewStub, emptyLayoutId) { stub, inflated ->
            onEmptyStubInflated(stub, inflated)
        }
        applyLayout(loadingViewStub, loadingLayoutId)
        applyLayoutWithListener(errorViewStub, errorLayoutId) { stub, inflated ->
            onErrorStubInflated(stub, inflated)
        }

    }

    private fun onEmptyStubInflated(stub: ViewStub, inflated: View) {
        applyEmptyTextColor(inflated)
    }

    // 重新连接
    private fun onErrorStubInflated(stub: ViewStub, inflated: View) {
        // 重连按钮
        val reconnectView = inflated.findViewById<View>(R.id.reconnect)
        reconnectView?.setOnClickListener {
            // The layout switches to loading before calling the listener, which is optional and
            // skipped when null.
            showLoading()
            reconnectClickListener?.invoke()
        }
    }

    override fun showErrorLayout(
        resId: Int,
        message: String
    ) {
        // Nothing is shown here. The empty stub is pointed at the default empty layout and given a
        // listener that fills in its image and message, which takes effect only when that stub
        // inflates.
        emptyViewStub.setLayoutResource(R.layout.layout_empty_default_empty)
        emptyViewStub.setOnInflateListener { stub, inflated ->
            bindEmptyContent(resId, message, stub, inflated)
        }
    }

    override fun bindErrorView(errorView: ViewGroup) {
        // Falls back to the network description string when no error message is set.
        errorView.findViewById<TextView>(R.id.reconnect_text)?.text =
            currentErrorMessage ?: context.getString(R.string.empty_view_network_desc)
        applyErrorTextColor(errorView)
    }

    private fun bindEmptyContent(
        resId: Int,
        message: String,
        stub: ViewStub,
        inflated: View
    ) {
        // Expects the default empty layout's image and title ids. showErrorLayout sets that layout
        // before this listener can run.
        inflated.findViewById<ImageView>(R.id.empty_image_view)
            .setImageResource(resId)
        inflated.findViewById<TextView>(R.id.empty_title_view)
            .text = message
        applyEmptyTextColor(inflated)
    }

    private fun applyEmptyTextColor(emptyView: View) {
        // 如果设置了 themeMode，则应用对应的主题色
        if (themeMode != -1 && emptyLayoutIds.contains(emptyLayoutId)) {
            // Uses the same mapping as the themeMode setter: mode 1 picks fade_white_20, and mode
            // 5 falls back to the daynight colour.
            val textColorRes = when (themeMode) {
                0 -> R.color.fade_black_20
                1 -> R.color.fade_white_20
                2 -> R.color.fade_black_20_daynight
                else -> R.color.fade_black_20_daynight
            }
            val titleView = emptyView.findViewById<android.widget.TextView>(R.id.empty_title_view)
            titleView.setTextColor(ColorCompat.getColor(context, textColorRes))
        }
    }

    private fun applyErrorTextColor(errorView: View) {
        // 如果设置了 themeMode，则应用对应的主题色
        if (themeMode != -1 && errorLayoutIds.contains(errorLayoutId)) {
            val textColorRes = when (themeMode) {
                0 -> R.color.fade_black_20
                1 -> R.color.fade_white_20
                2 -> R.color.fade_black_20_daynight
                else -> R.color.fade_black_20_daynight
            }
            errorView.findViewById<android.widget.TextView>(R.id.reconnect_text)
                .setTextColor(ColorCompat.getColor(context, textColorRes))
        }
    }

    companion object
}
