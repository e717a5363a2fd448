/*
 * A clickable hat card: showResetTime shows or hides the whole card based on a remaining time, and
 * showTopUser fills in the top user's avatar and description, or a fixed prompt when there is
 * none. Card taps go to the HatFightCallback given at construction. Both show methods use
 * requireBinding, so they must run after bind.
 */
package app.lanravel.real.ui.live.streaming.hat

import app.format.DurationFormatter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import app.dorteria.model.DorteRiaTopUserModel
import app.lanravel.binding.HatCardBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

class LiveStreamingHatFightComponent(callback: HatFightCallback) :
    ComponentBinding<HatCardBinding>() {

    private val listener: HatFightCallback = callback
    /**
     * Avatar width in pixels, converted once from 20dp and passed as the requested width to the
     * image URL builder.
     */
    private val avatarSize = 20.dpToPxInt()

    interface HatFightCallback {
        fun onClick()
    }

    override fun bind(binding: HatCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.root.setOnClickListener { v -> onHatViewClicked(v) }
    }

    private fun onHatViewClicked(v: View) {
        listener.onClick()
    }

    fun showResetTime(resetTime: Long?) {
        // Null, zero and negative times hide the whole card, not just the time text.
        if (resetTime != null && resetTime > 0) {
            requireBinding().root.setVisibility(View.VISIBLE)
            requireBinding().hatTimeView.setText(DurationFormatter.formatClock(resetTime))
        } else {
            requireBinding().root.setVisibility(View.GONE)
        }
    }

    fun showTopUser(topUserModel: DorteRiaTopUserModel?) {
        // A null model hides the avatar, so no earlier user's picture stays visible.
        if (topUserModel == null) {
            requireBinding().hatAvatarView.setVisibility(View.GONE)
            requireBinding().hatDescView.setText("送礼物 助力主播抢帽！")
        } else {
            requireBinding().hatAvatarView.setVisibility(View.VISIBLE)
            requireBinding().hatAvatarView
                .setImageURI(
                    ImageUrlHelper.buildUrlForWidth(
                        topUserModel.topUser.avatarUuid,
                        avatarSize
                    )
                )
            requireBinding().hatDescView.setText(topUserModel.desc)
        }
    }
}
