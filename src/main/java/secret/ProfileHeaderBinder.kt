/*
 * Runs a profile page toolbar made of two stacked layouts, a floating one and a solid one, and
 * passes their button taps to a ProfileHeaderCallback. bind attaches the close and more handlers.
 * updateActionViews switches the action buttons for preview mode and fills in the user-specific
 * title and chat action. onScrollChanged cross-fades the two layouts with progress values from the
 * shared ToolbarFadeState, whose ranges are set by the latest applyTopInset call, so the fade
 * depends on that inset call.
 */
package secret

import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.support.contextHelper
import app.lanravel.binding.ToolbarBinding
import toolbar.ToolbarFadeState

/**
 * 用户资料详情页面的Header Holder
 */
class ProfileHeaderBinder(
    private val callback: ProfileHeaderCallback
) : ViewBindingObserver<ToolbarBinding>() {

    /**
     * 动画/状态帮助者
     */
    private val helper = ToolbarFadeState()

    // ====================       View事件       ====================

    private fun onUnlockChatClick(user: UserProfile, v: View) {
        // The user passed here is the one captured by the latest updateActionViews call that had a
        // non-null user.
        callback.unlockChatClickListener.invoke(user)
    }

    private fun onCloseClick(v: View) {
        callback.closeClickListener.invoke()
    }

    private fun onMoreClick(v: View) {
        callback.moreClickListener.invoke(v)
    }

    /**
     * The solid close button shares closeClickListener with the floating one, so both layouts
     * close the page the same way.
     */
    private fun onSecondaryCloseClick(v: View) {
        callback.closeClickListener.invoke()
    }

    private fun onSolidMoreClick(v: View) {
        callback.moreClickListener.invoke(v)
    }

    // ====================         响应         ====================

    /**
     * 更新按钮状态
     */
    fun updateActionViews(
        isPreview: Boolean,
        user: UserProfile?
    ) {
        // Preview mode hides only the more and message actions, and both close buttons stay
        // visible.
        requireBinding().floatingMoreView.isVisible = !isPreview
        requireBinding().solidMoreView.isVisible = !isPreview
        requireBinding().solidMessageView.isVisible = !isPreview

        // With a null user, the title and the message click handler keep whatever an earlier call
        // set.
        if (user != null) {
            requireBinding().solidToolbarTitle.text = user.name
            requireBinding().solidMessageView.setOnClickListener {
                onUnlockChatClick(user, it)
            }
        }
    }

    /**
     * 滑动列表
     */
    fun onScrollChanged(scrollY: Int) {
        // Scroll events that arrive while hasBinding() is false are ignored rather than reaching
        // requireBinding().
        if (hasBinding()) {
            // 处理滑动改变的状态变化, 修改工具栏样式.
            requireBinding().toolbarSolidLayout.alpha = helper.firstFadeProgress(scrollY)
            // The floating alpha is inverted, so a second progress of 0.25 gives 0.75. The two
            // progress values are computed separately, so both layouts can be partly visible at
            // once.
            requireBinding().toolbarFloatingLayout.alpha = 1 - helper.secondFadeProgress(scrollY)
        }
    }

    // ====================       生命周期       ====================

    override fun bind(binding: ToolbarBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // Method references receive the clicked View, which the more handlers forward as their
        // anchor.
        binding.floatingCloseView.setOnClickListener(::onCloseClick)
        binding.floatingMoreView.setOnClickListener(::onMoreClick)
        binding.solidCloseView.setOnClickListener(::onSecondaryCloseClick)
        binding.solidMoreView.setOnClickListener(::onSolidMoreClick)
    }

    // ====================       高度适配       ====================

    /**
     * 设置ContentInset
     */
    fun applyTopInset(topOffset: Int) {
        // Without a binding, both the padding and the fade ranges keep their previous values.
        if (!hasBinding()) return
        // 上海刘海全面屏处理:
        // 返回/更多 按钮需要考虑状态栏的高度，将按钮下沉至状态栏的距离。
        requireBinding().toolbarFloatingLayout.updatePadding(
            top = topOffset
        )
        requireBinding().toolbarSolidLayout.updatePadding(
            top = topOffset
        )

        // 动画状态信息
        requireBinding().root.context.apply {
            val screenHeight = contextHelper().screenHeight
            // The photo height is derived from the screen height, so a 1920 px screen gives 1920 /
            // 0.75 = 2560 px, truncated by toInt.
            val photoHeight = (screenHeight / 0.75f).toInt()
            // The fade ranges read by onScrollChanged are rebuilt from the status bar offset and
            // this photo height.
            helper.updateFadeRanges(topOffset, photoHeight)
        }

    }

    /**
     * 回调
     */
    interface ProfileHeaderCallback {

        /**
         * The host supplies these handlers, and the binder only invokes them from view clicks.
         */
        val closeClickListener: () -> Unit

        val moreClickListener: (v: View) -> Unit

        val unlockChatClickListener: (UserProfile) -> Unit

    }

}
