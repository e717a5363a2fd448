/*
 * Fills a two-avatar contribution panel from a weekly gift model. bindWithTitle attaches the
 * binding and lifecycle owner and sets the title and background. After that, bindGift shows both
 * avatars and wires a tap to the model's detail url, or hides the panel when data is missing. hide
 * and the missing-data path both make the view invisible, so it keeps its layout space.
 */
package gift.panel

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.gift2.LiveWeeklyGiftModel
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.real.App
import app.util2.DimensionUtils
import app.lanravel.binding.StreamerContributionBinding

open class GiftContributionHolder(
    val clickListener: (url: String) -> Unit,
) : ViewBindingObserver<StreamerContributionBinding>() {

    private val avatarSize = DimensionUtils.dpToPxInt(40)

    fun bindGift(giftModel: LiveWeeklyGiftModel?) {
        // The model and both users must be present; if any of them is null, the else branch hides
        // the view but keeps its space.
        if (giftModel != null && (giftModel.streamerUser != null) && (giftModel.contributionUser != null)) {
            requireBinding().root.isVisible = true
            val streamerUser = giftModel.streamerUser!!
            val contributionUser = giftModel.contributionUser!!
            requireBinding().streamerAvatarView.setImageURI(
                ImageUrlHelper.fillPattern(streamerUser.avatarUuid, avatarSize)
            )
            requireBinding().contributionAvatarView.setImageURI(
                ImageUrlHelper.fillPattern(contributionUser.avatarUuid, avatarSize)
            )

            // The url is captured when requireBinding(). A tap with a null or empty url does nothing.
            val url = giftModel.detailActionUrl
            requireBinding().root.setOnClickListener {
                if (!url.isNullOrEmpty()) {
                    clickListener.invoke(url)
                }
            }
        } else {
            requireBinding().root.isInvisible = true
        }
    }

    fun hide() {
        requireBinding().root.isInvisible = true
    }

    open fun bindWithTitle(
        titleResId: Int,
        backgroundResId: Int,
        binding: StreamerContributionBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        // This must run before bindGift or hide, because both reach the view through
        // requireBinding.
        super.bind(binding, lifecycleOwner)
        binding.titleView.text = App.context.getString(titleResId)
        binding.root.setBackgroundResource(backgroundResId)
    }

}
