/*
 * Shows a small leaderboard card that pairs the streamer's avatar with the top contributor's
 * avatar, and clicking it passes the model's detail URL to the constructor callback. bindHeader
 * must run first, because it attaches the binding through super.bind and sets the title and
 * background. bindGift and hide then reach the views through requireBinding. The card becomes
 * INVISIBLE rather than GONE whenever either user is missing, so it keeps its layout space.
 */
package app.lanravel.real.ui.live.gift.panel.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.binding.StreamerContributionBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.gift2.LiveWeeklyGiftModel
import app.image.WebUrlBuilder.ImageUrlHelper

/**
 * 直播间送礼面板中，富豪榜(小模块)组件
 */
open class GiftPanelLeaderboardComponent(private val clickListener: (giftDetailActionUrl: String) -> Unit) :
    BaseContract.ComponentBinding<StreamerContributionBinding>() {

    companion object {
        @JvmStatic
        private fun dispatchDetailClick(
            giftDetailActionUrl: String?,
            gatGiftbags: GiftPanelLeaderboardComponent,
            view: View
        ) {
            // A null or empty URL drops the click silently; orEmpty on the next line only
            // satisfies the non-null parameter type.
            if (giftDetailActionUrl.isNullOrEmpty().not()) {
                gatGiftbags.clickListener(giftDetailActionUrl.orEmpty())
            }
        }
    }

    /**
     * Avatar width in pixels, passed to buildUrlForWidth so both avatar requests are sized for
     * 40dp.
     */
    private val avatarSize = 40.dpToPxInt()

    /**
     * 更新显示的内容
     */
    fun bindGift(giftModel: LiveWeeklyGiftModel?) {
        val streamerUser = giftModel?.streamerUser
        val contributionUser = giftModel?.contributionUser
        if (streamerUser != null && contributionUser != null) {
            requireBinding().root.visibility = View.VISIBLE
            requireBinding().streamerAvatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(
                    streamerUser.avatarUuid,
                    avatarSize
                )
            )
            requireBinding().contributionAvatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(
                    contributionUser.avatarUuid,
                    avatarSize
                )
            )
            // The URL is captured at bind time, so each bindGift call replaces the listener and
            // later clicks use the newest model's URL.
            val detailActionUrl = giftModel?.detailActionUrl
            requireBinding().root.setOnClickListener {
                dispatchDetailClick(detailActionUrl, this, it)
            }
        } else {
            // INVISIBLE keeps the card's space in the layout, so neighbouring views do not shift
            // when data is missing.
            requireBinding().root.visibility = View.INVISIBLE
        }
    }

    /**
     * 隐藏组件
     */
    fun hide() {
        requireBinding().root.visibility = View.INVISIBLE
    }

    /**
     * 展示标题和背景
     */
    open fun bindHeader(
        titleResId: Int,
        backgroundResId: Int,
        binding: StreamerContributionBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        // This call must come before the view updates, because it attaches the binding that
        // requireBinding later returns.
        super.bind(binding, lifecycleOwner)
        binding.titleView.text = App.getContext().getString(titleResId)
        binding.root.setBackgroundResource(backgroundResId)
    }
}
