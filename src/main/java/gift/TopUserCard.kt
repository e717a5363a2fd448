/*
 * Drives a card that shows the current top user and a reset countdown, and forwards any tap on the
 * card to ResetCallback. Callers push data through showTopUser and showResetTime, and bind
 * attaches the click listener after the base binding.
 */
package gift

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.format.DurationFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import app.dorteria.model.DorteRiaTopUserModel
import app.util2.DimensionUtils
import app.lanravel.binding.HatCardBinding

internal class TopUserCard(private val callback: ResetCallback): ViewBindingObserver<HatCardBinding>() {
    interface ResetCallback {
        fun onResetClick()
    }

    /**
     * Converted to pixels once and passed as the image size when building the avatar URL.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(20)

    fun showTopUser(topUserModel: DorteRiaTopUserModel?) {
        // With no top user the avatar is hidden and a fixed prompt replaces the description.
        if (topUserModel == null) {
            requireBinding().hatAvatarView.isVisible = false
            requireBinding().hatDescView.text = "送礼物 助力主播抢帽！"
        } else {
            requireBinding().hatAvatarView.isVisible = true
            requireBinding().hatAvatarView.setImageURI(
                ImageUrlHelper.fillPattern(topUserModel.topUser.avatarUuid, avatarSize)
            )
            requireBinding().hatDescView.text = topUserModel.desc
        }
    }

    fun showResetTime(resetTime: Long?) {
        // Null, 0 or a negative value hides the whole card; only a positive time shows it with the
        // formatted clock text.
        if (resetTime != null && resetTime > 0) {
            requireBinding().root.isVisible = true
            requireBinding().hatTimeView.text = DurationFormatter.formatClock(
                resetTime
            )
        } else {
            requireBinding().root.isVisible = false
        }
    }

    override fun bind(binding: HatCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.root.setOnClickListener {
            handleClick(it)
        }
    }

    private fun handleClick(view: View) {
        callback.onResetClick()
    }
}
