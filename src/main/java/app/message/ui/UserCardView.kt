/*
 * Fills a title card with a user's avatar, name and subtitle, and forwards avatar, more and cancel
 * taps to UserCardCallback. bind sets the more and cancel handlers once. bindUser can be called
 * repeatedly, and each call points the avatar handler at the latest user.
 */
package app.message.ui

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.decor.UserFormatter
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.lanravel.binding.TitleCardBinding
import app.lanravel.real.R
import app.util2.DimensionUtils
import compat.ColorCompat

class UserCardView(
    private val callback: UserCardCallback
) : ViewBindingObserver<TitleCardBinding>() {

    interface UserCardCallback {
        val profileClickListener: (UserProfile) -> Unit
        val moreClickListener: (View) -> Unit
        val cancelClickListener: () -> Unit
    }

    private val avatarSize = DimensionUtils.dpToPxInt(40)

    /**
     * 绑定用户信息到卡片视图
     *
     * @param user 要显示的用户信息，null 时隐藏卡片
     */
    fun bindUser(user: UserProfile?) {

        // A null user hides the avatar, title, subtitle and more button, then returns; cancelView
        // is left as it was.
        val user = user ?: run {
            requireBinding().avatarView.isVisible = false
            requireBinding().titleView.isVisible = false
            requireBinding().subtitleView.isVisible = false
            requireBinding().moreView.isVisible = false
            return
        }

        requireBinding().avatarView.isVisible = true
        requireBinding().titleView.isVisible = true
        requireBinding().subtitleView.isVisible = true
        requireBinding().moreView.isVisible = true
        // 头像
        val avatar = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        // The image URL is built for the avatar's 40dp width converted to pixels.
        requireBinding().avatarView.setImageURI(avatar)
        // 用户昵称
        requireBinding().titleView.text = user.name
        val isOfficial = user.isOfficial
        // Official accounts get the accent color and their description as subtitle. Others get the
        // regular text color and UserFormatter.formatInfo, called with a full-width space as its
        // second argument.
        requireBinding().titleView.setTextColor(
            ColorCompat.getColor(
                requireBinding().titleView.context,
                if (isOfficial) R.color.accent1_daynight else R.color.theme_text_90
            )
        )
        // 用户描述或身份信息
        requireBinding().subtitleView.text =
            if (isOfficial) user.description else UserFormatter.formatInfo(user, "　")
        // Undoes the earlier show for official accounts, so their card has no more button.
        requireBinding().moreView.isVisible = !isOfficial

        // 头像点击监听器
        requireBinding().avatarView.setOnClickListener { callback.profileClickListener(user) }
    }

    override fun bind(binding: TitleCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // 更多操作菜单点击监听器
        binding.moreView.setOnClickListener { callback.moreClickListener(it) }

        // 取消卡片点击监听器
        binding.cancelView.setOnClickListener { callback.cancelClickListener() }
    }
}
