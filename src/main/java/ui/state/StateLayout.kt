/*
 * Frame layout that shows one of several states by toggling three view stubs a subclass must
 * assign. Setup runs through the inner Builder, whose chain must end with attachDelegate or the
 * lifecycle observer registered on attach throws. With a StatusReporter bound, status arrives
 * through its listener, the show methods other than showLoading and saved state are bypassed, and
 * the listener is unbound on detach and rebound on attach. Without one, the show methods set
 * status directly and it survives recreation. Every change goes through processEmptyStatus, which
 * hides all stubs before showing one.
 */
package ui.state

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.paging.StatusReporter
import java.lang.ref.WeakReference

abstract class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * All three stubs must be assigned before any state call, since processEmptyStatus and
     * hideAllViews touch each of them; an unset stub throws UninitializedPropertyAccessException.
     */
    lateinit var loadingViewStub: ViewStub

    lateinit var emptyViewStub: ViewStub

    lateinit var errorViewStub: ViewStub
    /**
     * Called with the inflated error layout each time status 2 is rendered, so the subclass can
     * fill it in or wire its buttons.
     */
    abstract fun bindErrorView(errorStateView: ViewGroup)
    /**
     * Called by Builder.setErrorLayout with the already resolved message; applying the layout and
     * text is left to the subclass.
     */
    abstract fun showErrorLayout(@LayoutRes resId: Int, errorMessage: String)

    /**
     * 是否已完成配置（调用 Builder.attachDelegate 方法后为 true）
     */
    private var configured: Boolean = false

    /**
     * 当前状态的提示信息
     */
    var currentErrorMessage: String? = null

    /**
     * 当前状态：1 加载中，2 错误（无内容），3 数据错误，4 空视图，5 内容
     */
    private var emptyStatus = 1

    /**
     * Set by bindStatusDelegate and never cleared, so once a reporter is bound the show methods
     * and saved state stay disabled.
     */
    private var hasDelegate: Boolean = false
    /**
     * Weak, so this view never keeps the reporter alive; detach and attach use it to unbind and
     * rebind the listener.
     */
    private var delegateRef: WeakReference<StatusReporter>? = null

    /**
     * 数据错误时回调当前提示信息，由界面使用者处理
     */
    var errorMessageAction: ((errorMessage: String?) -> Unit)? = null

    var reconnectClickListener: (() -> Unit)? = null

    inner class Builder {

        private var customErrorLayout = false

        fun setErrorMessageRes(@LayoutRes res: Int, @StringRes msgId: Int): Builder {
            val message = context.getString(msgId)
            return setErrorLayout(res, message)
        }

        fun setErrorLayout(@LayoutRes res: Int, errorMessage: String): Builder {
            showErrorLayout(res, errorMessage)
            return this
        }

        /**
         * @param resId    空视图布局资源ID
         * @param listener 空视图布局 inflate 监听器
         */
        @JvmOverloads
        fun setEmptyLayout(@LayoutRes resId: Int, listener: ViewStub.OnInflateListener? = null): Builder {
            // A resId of 0 leaves the stub unchanged in both branches; the listener is only
            // registered when a layout is applied.
            return if (listener == null) {
                applyLayout(emptyViewStub, resId)
                this
            } else {
                applyLayoutWithListener(emptyViewStub, resId, listener)
                this
            }
        }

        fun setLoadingLayout(@LayoutRes resId: Int): Builder {
            applyLayout(loadingViewStub, resId)
            return this
        }

        fun setReconnectListener(clickListener: (() -> Unit)): Builder {
            this@StateLayout.reconnectClickListener = clickListener
            return this
        }

        /**
         * @param delegate
         *
         *
         * build 方法配置的 [StateLayout] 唯一的结束调用的方法。<br></br>
         * 无论是否需要绑定 delegate，都必须要调用本方法！
         */
        @JvmOverloads
        fun attachDelegate(delegate: StatusReporter? = null) {
            if (customErrorLayout && reconnectClickListener != null) {
                throw IllegalStateException("已自定义 Error 布局的 InflateListener， reconnectClick() 不会生效，需要删除！")
            }

            configured = true

            if (delegate != null) {
                bindStatusDelegate(delegate)
            } else {
                // Without a reporter, the current status (loading, 1, unless a show method already
                // ran) is rendered at once.
                processEmptyStatus()
            }
        }
    }

    private fun bindStatusDelegate(emptyStatusDelegate: StatusReporter) {
        hasDelegate = true
        delegateRef = WeakReference(emptyStatusDelegate)
        // The listener receives status, isShowSuccess and message. With isShowSuccess true, status
        // 3 renders without calling errorMessageAction; otherwise that callback fires. Example: 3,
        // false, "timeout" sets status 3 and passes "timeout" to errorMessageAction.
        emptyStatusDelegate.setStatusListener { status, isShowSuccess, errorMsg ->
            if (isShowSuccess) {
                /*
                 * 显示状态
                 * 始终显示
                 */
                emptyStatus = status
                currentErrorMessage = errorMsg
                processEmptyStatus(false)
            } else {
                // Both branches store the status and message and re-render, so a repeated status 3
                // still reports its fresh message.
                if (emptyStatus != status) {
                    /*
                     * 状态不一致
                     * 变为 status
                     */
                    emptyStatus = status
                    currentErrorMessage = errorMsg
                    processEmptyStatus(true)
                } else if (emptyStatus == status) {
                    /*
                     * 状态一致
                     * 仅刷新提示信息
                     */
                    currentErrorMessage = errorMsg
                    processEmptyStatus(true)
                }
            }
        }
    }

    /**
     * Statuses outside 1 to 5 match no branch and leave the stubs as they are; statuses 3 and 5
     * show no stub at all.
     */
    private fun processEmptyStatus(showErrorDataMessage: Boolean = true) { // 用来显示不同的状态
        when (emptyStatus) {
            // 加载中
            1 -> {
                hideAllViews()
                if (loadingViewStub.layoutResource != 0) {
                    // Making a ViewStub visible inflates it the first time; the non-zero check
                    // skips stubs that never got a layout, since inflating those would throw.
                    loadingViewStub.visibility = View.VISIBLE
                }
            }
            // 数据错误
            3 -> {
                hideAllViews()
                if (showErrorDataMessage) {
                    errorMessageAction?.invoke(currentErrorMessage)
                }
            }
            // 错误（无内容）
            2 -> {
                hideAllViews()
                if (errorViewStub.layoutResource != 0) {
                    errorViewStub.visibility = View.VISIBLE
                    // Once inflated, the layout takes the stub's inflatedId, so this lookup finds
                    // it and hands it to the subclass on every switch to status 2.
                    bindErrorView(findViewById(errorViewStub.inflatedId))
                }
            }
            // 空视图
            4 -> {
                hideAllViews()
                if (emptyViewStub.layoutResource != 0) {
                    emptyViewStub.visibility = View.VISIBLE
                }
            }
            // 内容
            5 -> {
                hideAllViews()
            }
        }
    }

    private fun hideAllViews() {
        loadingViewStub.visibility = View.GONE
        emptyViewStub.visibility = View.GONE
        errorViewStub.visibility = View.GONE
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        // Unlike the other show methods this has no delegate check, so it overrides a bound
        // reporter's status until its next callback.
        emptyStatus = 1
        processEmptyStatus()
    }

    /**
     * 显示空视图或内容视图
     */
    fun showEmptyOrContent(isEmpty: Boolean) {
        if (hasDelegate) {
            "已通过 build(EmptyStatusDelegate) 观察数据，showEmptyOrContent 设置不生效！ 来源 = $this "
            return
        }
        if (isEmpty) {
            showEmpty()
        } else {
            showContent()
        }
    }

    /**
     * 数据为空时显示空视图
     */
    fun showEmpty() {
        if (hasDelegate) {
            "已通过 build(EmptyStatusDelegate) 观察数据，showEmpty 设置不生效！ 来源 = $this "
            return
        }
        emptyStatus = 4
        processEmptyStatus()
    }

    /**
     * 显示内容
     */
    fun showContent() {
        if (hasDelegate) {
            "已通过 build(EmptyStatusDelegate) 观察数据，showContent 设置不生效！ 来源 = $this "
            return
        }
        emptyStatus = 5
        processEmptyStatus()
    }

    /**
     * 显示错误视图
     */
    fun showError(isContentEmpty: Boolean, errorMessage: String?) {
        if (hasDelegate) {
            "已通过 build(EmptyStatusDelegate) 观察数据，showError 设置不生效！ 来源 = $this "
            return
        }
        // Empty content selects 2, showing the error stub; otherwise 3 keeps content and only
        // passes the message to errorMessageAction.
        emptyStatus = if (isContentEmpty) 2 else 3
        this.currentErrorMessage = errorMessage
        processEmptyStatus()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        errorViewStub.inflatedId
        emptyViewStub.inflatedId
        loadingViewStub.inflatedId
    }

    fun applyLayout(stub: ViewStub, @LayoutRes resId: Int) {
        // A zero resId keeps the stub's current layout, so a stub never given one stays hidden by
        // processEmptyStatus.
        if (resId != 0) {
            stub.layoutResource = resId
        }
    }

    fun applyLayoutWithListener(
        stub: ViewStub,
        @LayoutRes resId: Int,
        inflateListener: ViewStub.OnInflateListener
    ) {
        if (resId != 0) {
            stub.layoutResource = resId
            stub.setOnInflateListener(inflateListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A lifecycle already at CREATED or beyond replays onCreate to a new observer, so the
        // configuration check runs right at attach.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)

        // Rebind the delegate's listener after a detach replaced it with the no-op one.
        delegateRef?.get()?.let { bindStatusDelegate(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        delegateRef?.let {
            // The no-op listener stops the reporter from calling into this detached view; the weak
            // reference is kept for rebinding.
            it.get()?.setStatusListener(NO_OP_LISTENER)
        }

        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
    }

    /**
     * 保存的状态
     */
    class SavedState : BaseSavedState {
        var emptyStatus = 1
        var isShowLoadingAsPlaceHolder = false
        var errorMessage: String? = null

        /**
         * Constructor called from [StateLayout.onSaveInstanceState]
         */
        internal constructor(superState: Parcelable?) : super(superState) {
            return
        }

        /**
         * Constructor called from [CREATOR]
         */
        constructor(`in`: Parcel) : super(`in`) {
            emptyStatus = `in`.readInt()
            isShowLoadingAsPlaceHolder = `in`.readInt() != 0
            errorMessage = `in`.readString()
        }

        /**
         * Fields must be written in the same order the Parcel constructor reads them: status,
         * flag, then message.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(emptyStatus)
            dest.writeInt(if (isShowLoadingAsPlaceHolder) 1 else 0)
            dest.writeString(errorMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Required field that makes Parcelables from a Parcel
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * With a reporter bound only the parent state is saved, since status comes from the reporter.
     */
    override fun onSaveInstanceState(): Parcelable? {
        if (hasDelegate) {
            return super.onSaveInstanceState()
        }
        val ss = SavedState(super.onSaveInstanceState())
        ss.emptyStatus = emptyStatus
        ss.errorMessage = currentErrorMessage
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (hasDelegate) {
            super.onRestoreInstanceState(state)
            return
        }
        if (state == null) {
            super.onRestoreInstanceState(state)
            return
        }

        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        emptyStatus = ss.emptyStatus

        // A null saved message keeps the current one instead of clearing it.
        ss.errorMessage?.let {
            currentErrorMessage = it
        }

        // Re-renders the restored status, which requires the stubs to be assigned by now.
        processEmptyStatus()
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            if (!isInEditMode && !configured) {
                throw IllegalArgumentException("emptyView not config yet")
            }
        }
    }

    companion object {
        /**
         * 空实现的状态监听，解绑 delegate 时替换原监听
         */
        private val NO_OP_LISTENER: (Int, Boolean, String?) -> Unit = { _, _, _ -> }
    }
}
