/*
 * Shows the user's VIP status on the profile screen and routes taps on both the card and its
 * button to the single onAction callback. updateVipText picks one of three texts by comparing the
 * expiry timestamp with the current time: never subscribed, already expired, or still active. bind
 * must run first, because it sets the click listeners and updateVipText needs the binding.
 */
package app.lanravel.real.ui.self.components

import android.view.View

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.ui.base.BaseContract.ComponentBinding

import databinding.SelfVipBinding

import model.LiveUser

import time.DateFormatUtils

import java.util.Date
import java.util.concurrent.TimeUnit

class SelfVipComponent(
    val callback: VipActionListener
) : ComponentBinding<SelfVipBinding>() {

    interface VipActionListener {

        fun onAction()
    }

    private fun onVipClick(v: View) {
        callback.onAction()
    }

    private fun onRenewClick(v: View) {
        callback.onAction()
    }

    fun updateVipText(user: LiveUser) {
        val vipTime = user.vipExpireTime

        val now = System.currentTimeMillis()

        // A null or zero expiry means the user has never been a member.
        if (vipTime == null || vipTime == 0L) {
            requireBinding().descriptionView.text = "开通会员查看谁心动我，获取更多曝光"
            requireBinding().actionButton.text = "开通"
        } else {
            if (now > vipTime) {
                // TimeUnit.convert truncates toward zero, so 36 hours past expiry reads as 1 day,
                // and anything under 24 hours reads as 0 days.
                val message = "已失去特权${
                    TimeUnit.DAYS.convert(now - vipTime, TimeUnit.MILLISECONDS)
                }天，开通查看谁心动我"
                requireBinding().descriptionView.text = message
                requireBinding().actionButton.text = "开通"
            } else {
                // vipExpireTime is treated as epoch milliseconds, the same scale as
                // currentTimeMillis.
                val date = Date(vipTime)
                requireBinding().descriptionView.text = "您的会员将于${DateFormatUtils.formatDate(date)}到期"
                requireBinding().actionButton.text = "续费"
            }
        }
    }

    override fun bind(binding: SelfVipBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.root.setOnClickListener(this::onVipClick)
        binding.actionButton.setOnClickListener(this::onRenewClick)
    }
}
