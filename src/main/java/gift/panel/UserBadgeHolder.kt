/*
 * Shows a user's wealth badge in one of three layouts chosen from the badge progress: no data, a
 * level of zero or below, or a ranked badge with a progress bar. Each branch sets the visibility
 * of all five views itself, so a reused binding keeps no layout from an earlier call. Taps on
 * either badge image look up a detail image by the badge series in the service config. They then
 * pass a screen-wide url for it to badgeClickListener.
 */
package gift.panel

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import app.badge.BadgeProgress
import app.badge2.UserBadgeLabelPostprocessor
import androidx.core.content.ContextCompat
import app.config.ServiceConfigStore
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.BadgeBinding

class UserBadgeHolder(val badgeClickListener: (url: String) -> Unit) :
    ViewBindingObserver<BadgeBinding>() {

    /**
     * A null model shows only the simple description, in a faded color. A currentLevel of 0 or
     * below shows the simple badge with an accent-colored prompt. Any positive level shows the
     * full badge.
     */
    fun bindBadge(userBadgeModel: BadgeProgress?) {
        if (userBadgeModel == null) {
            requireBinding().badgeSimpleView.isVisible = false
            requireBinding().badgeSimpleDescView.isVisible = true
            requireBinding().badgeView.isVisible = false
            requireBinding().badgeDescView.isVisible = false
            requireBinding().badgeProgressBar.isVisible = false
            requireBinding().badgeSimpleDescView.setTextColor(ContextCompat.getColor(requireBinding().badgeSimpleDescView.context, R.color.fade_white_30))
            requireBinding().badgeSimpleDescView.text = "当前暂无财富数据"

        } else if (userBadgeModel.currentLevel <= 0) {
            requireBinding().badgeSimpleView.isVisible = true
            requireBinding().badgeSimpleDescView.isVisible = true
            requireBinding().badgeView.isVisible = false
            requireBinding().badgeDescView.isVisible = false
            requireBinding().badgeProgressBar.isVisible = false
            requireBinding().badgeSimpleView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(
                    userBadgeModel.shaderBadge.imageUuid, DimensionUtils.dpToPxInt(28)
                )
            )
            // The simple badge gets its tap handler only in this branch; the full badge gets its
            // own in the else branch.
            requireBinding().badgeSimpleView.setOnClickListener {
                onBadgeDetailClick(userBadgeModel, it)
            }
            requireBinding().badgeSimpleDescView.setTextColor(ContextCompat.getColor(requireBinding().badgeSimpleDescView.context, R.color.accent1))
            requireBinding().badgeSimpleDescView.text =
                "赠送主播礼物，开启财富等级之旅，成为全站最瞩目的老板！"

        } else {
            requireBinding().badgeSimpleView.isVisible = false
            requireBinding().badgeSimpleDescView.isVisible = false
            requireBinding().badgeView.isVisible = true
            requireBinding().badgeDescView.isVisible = true
            requireBinding().badgeProgressBar.isVisible = true

            requireBinding().badgeView.apply {
                val badgeModel = userBadgeModel.shaderBadge
                // This is 16dp in pixels times 3.5; at density 3 it gives 48px × 3.5 = 168px as
                // the requested image width.
                val badgeSize = DimensionUtils.dpToPxInt(16) * 3.5f

                // buildUrlForWidth may return null, and in that case the request below loads from
                // Uri.EMPTY instead of a parsed url.
                val uuid = ImageUrlHelper.buildUrlForWidth(badgeModel.imageUuid, badgeSize.toInt())

                // The postprocessor draws the level label and gradients onto the badge image
                val request = ImageRequestBuilder.newBuilderWithSource(if (uuid != null) Uri.parse(uuid) else Uri.EMPTY)
                    .setPostprocessor(UserBadgeLabelPostprocessor(badgeModel.level, badgeModel.levelBackgroundColor, badgeModel.name, badgeModel.backgroundGradientColor, badgeModel.borderGradientColor))
                    .build()
                setImageRequest(request)
                setOnClickListener {
                    onBadgeIconClick(userBadgeModel, it)
                }
            }

            // At max level the bar is filled to 100 and a fixed string is shown. Otherwise the
            // progress comes as given from currentLevelProgress, and the text shows the remaining
            // score.
            if (userBadgeModel.isMaxLevel) {
                requireBinding().badgeProgressBar.progress = 100
                requireBinding().badgeDescView.text = App.context.getString(R.string.rich_level_max)
            } else {
                requireBinding().badgeProgressBar.progress = userBadgeModel.currentLevelProgress
                requireBinding().badgeDescView.text = "升级还需财富值${userBadgeModel.upgradeLevelScore}"
            }
        }
    }

    /**
     * A series missing from the config map falls back to an empty uuid. The url is built at full
     * screen width, and the listener fires only when that url is non-null and non-empty.
     */
    private fun onBadgeIconClick(userBadgeModel: BadgeProgress, view: View) {
        val detailImageUuid =
            ServiceConfigStore.constant.userBadgeDetailImageUuids[userBadgeModel.shaderBadge.series] ?: ""
        ImageUrlHelper.buildUrlForWidth(detailImageUuid, DimensionUtils.contextHelper(view.context).screenWidth)?.let { detailImageUrl ->
            if (detailImageUrl.isNotEmpty()) {
                badgeClickListener.invoke(detailImageUrl)
            }
        }
    }

    /**
     * Does the same lookup as onBadgeIconClick, but serves the simple badge shown for levels of 0
     * or below.
     */
    private fun onBadgeDetailClick(userBadgeModel: BadgeProgress, view: View) {
        val detailImageUuid =
            ServiceConfigStore.constant.userBadgeDetailImageUuids[userBadgeModel.shaderBadge.series] ?: ""
        ImageUrlHelper.buildUrlForWidth(detailImageUuid, DimensionUtils.contextHelper(view.context).screenWidth)?.let { detailImageUrl ->
            if (detailImageUrl.isNotEmpty()) {
                badgeClickListener.invoke(detailImageUrl)
            }
        }
    }
}
