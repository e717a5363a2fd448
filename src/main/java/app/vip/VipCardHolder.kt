/*
 * Shows one of three VIP states, chosen from a UserProfile's expiry time in milliseconds. Tapping
 * either the whole card or the pay button fires the same callback. updateVipStatus reads through
 * requireBinding, so bind must run first.
 */
package app.vip

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.VipStateBinding
import app.util3.formatShortDate
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * VIP会员卡片视图持有者
 * 管理VIP状态卡片的显示和交互
 *
 * @property callback VIP操作回调
 */
class VipCardHolder(
    private val callback: OnVipActionListener
) : ViewBindingObserver<VipStateBinding>() {

    /**
     * VIP操作回调接口
     */
    interface OnVipActionListener {
        /**
         * VIP操作回调
         */
        fun onAction()
    }

    /**
     * 卡片点击事件处理
     * 触发VIP操作回调
     *
     * @param view 点击的视图
     */
    private fun onCardClick(view: View) {
        callback.onAction()
    }

    /**
     * 按钮点击事件处理
     * 触发VIP操作回调
     *
     * @param view 点击的视图
     */
    private fun onButtonClick(view: View) {
        callback.onAction()
    }

    /**
     * 更新VIP会员状态显示
     * 根据过期时间更新状态文本和按钮文本
     *
     * @param user 用户信息对象
     */
    fun updateVipStatus(user: UserProfile) {
        val expireTime = user.vipExpireTime
        val time = System.currentTimeMillis()

        // A null or zero expiry means the user has never been a member.
        if (expireTime == null || expireTime == 0L) {
            requireBinding().vipStateView.text = "开通会员查看谁心动我，获取更多曝光"
            requireBinding().payView.text = "开通"
        } else if (time > expireTime) {
            // The conversion truncates: an expiry 36 hours ago shows 1 day.
            val elapsedDays = TimeUnit.DAYS.convert(time - expireTime, TimeUnit.MILLISECONDS)
            requireBinding().vipStateView.text = "已失去特权${elapsedDays}天，开通查看谁心动我"
            requireBinding().payView.text = "开通"
        } else {
            // An expiry equal to the current time lands here, as still active.
            val formattedDate = Date(expireTime).formatShortDate()
            requireBinding().vipStateView.text = "您的会员将于${formattedDate}到期"
            requireBinding().payView.text = "续费"
        }
    }

    /**
     * 绑定视图并配置事件监听器
     *
     * @param binding VIP状态绑定对象
     * @param owner 生命周期所有者
     */
    override fun bind(binding: VipStateBinding, owner: LifecycleOwner) {
        // The superclass stores the binding first, so requireBinding below returns this same
        // binding.
        super.bind(binding, owner)
        binding.root.setOnClickListener(::onCardClick)
        requireBinding().payView.setOnClickListener(::onButtonClick)
    }
}
