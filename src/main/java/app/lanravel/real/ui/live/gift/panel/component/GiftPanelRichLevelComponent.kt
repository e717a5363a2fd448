/*
 * Shows the viewer's wealth level in the gift panel in one of three states. With no data, it shows
 * a placeholder message. At level zero or below, it shows a simple badge with invitation text. At
 * any higher level, it shows a full badge with a label postprocessor, a progress bar and a
 * description. Every branch sets the visibility of all five views, so switching states leaves no
 * stale view showing. A badge tap looks up a detail image UUID by badge series in the constant
 * service config, builds a screen-width URL and passes it to the listener only if the URL is
 * non-empty.
 */
package app.lanravel.real.ui.live.gift.panel.component

import android.net.Uri
import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.badge.BadgeProgress
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.config.ServiceConfigStore
import app.lanravel.binding.BadgeBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import app.support.contextHelper
import app.badge2.UserBadgeLabelPostprocessor

/**
 * 直播间送礼面板中，富有等级组件(仅包含富豪勋章)
 */
class GiftPanelRichLevelComponent(private val badgeClickListener: (String) -> Unit) :
    BaseContract.ComponentBinding<BadgeBinding>() {

    /**
     * The two click handlers have identical bodies; each is wired to a different badge view.
     */
    companion object {
        @JvmStatic
        private fun onBadgeClick(
            userBadgeModel: BadgeProgress,
            component: GiftPanelRichLevelComponent,
            view: View
        ) {
            // A series missing from the map gives an empty UUID, and a null URL from the builder
            // becomes an empty string; either way, the check below skips the callback.
            val badgeUrl = ImageUrlHelper.buildUrlForWidth(
                ServiceConfigStore.constant.userBadgeDetailImageUuids[userBadgeModel.shaderBadge.series] ?: "",
                view.context.contextHelper().screenWidth
            ) ?: ""
            if (badgeUrl.isNotEmpty()) {
                component.badgeClickListener(badgeUrl)
            }
        }

        @JvmStatic
        private fun onSimpleBadgeClick(
            userBadgeModel: BadgeProgress,
            component: GiftPanelRichLevelComponent,
            view: View
        ) {
            val badgeUrl = ImageUrlHelper.buildUrlForWidth(
                ServiceConfigStore.constant.userBadgeDetailImageUuids[userBadgeModel.shaderBadge.series] ?: "",
                view.context.contextHelper().screenWidth
            ) ?: ""
            if (badgeUrl.isNotEmpty()) {
                component.badgeClickListener(badgeUrl)
            }
        }
    }

    /**
     * 更新等级和勋章
     */
    fun bindBadge(userBadgeModel: BadgeProgress?) {

        // With no model, only the placeholder text is shown, in a faded color, and no click
        // listener is set.
        if (userBadgeModel == null) {
            requireBinding().badgeSimpleDescView.visibility = View.VISIBLE
            requireBinding().badgeSimpleView.visibility = View.GONE
            requireBinding().badgeView.visibility = View.GONE
            requireBinding().badgeDescView.visibility = View.GONE
            requireBinding().badgeProgressBar.visibility = View.GONE
            requireBinding().badgeSimpleDescView.setTextColor(
                ContextCompat.getColor(requireBinding().badgeSimpleDescView.context, R.color.fade_white_30)
            )
            requireBinding().badgeSimpleDescView.text = "当前暂无财富数据"
        } else {
            // This branch also catches negative levels, not just zero.
            if (userBadgeModel.currentLevel <= 0) {
                requireBinding().badgeSimpleView.visibility = View.VISIBLE
                requireBinding().badgeSimpleDescView.visibility = View.VISIBLE
                requireBinding().badgeView.visibility = View.GONE
                requireBinding().badgeDescView.visibility = View.GONE
                requireBinding().badgeProgressBar.visibility = View.GONE
                // The simple badge image is requested at 28dp wide.
                requireBinding().badgeSimpleView.setImageURI(
                    ImageUrlHelper.buildUrlForWidth(
                        userBadgeModel.shaderBadge.imageUuid,
                        28.dpToPxInt()
                    )
                )
                // The listener captures this model; the next bindBadge call replaces it.
                requireBinding().badgeSimpleView.setOnClickListener {
                    onSimpleBadgeClick(userBadgeModel, this, it)
                }
                // The accent color replaces the faded color that the null branch may have left on
                // the same text view.
                requireBinding().badgeSimpleDescView.setTextColor(
                    ContextCompat.getColor(requireBinding().badgeSimpleDescView.context, R.color.accent1)
                )
                requireBinding().badgeSimpleDescView.text = "赠送主播礼物，开启财富等级之旅，成为全站最瞩目的老板！"
            } else {
                requireBinding().badgeSimpleView.visibility = View.GONE
                requireBinding().badgeSimpleDescView.visibility = View.GONE
                requireBinding().badgeView.visibility = View.VISIBLE
                requireBinding().badgeDescView.visibility = View.VISIBLE
                requireBinding().badgeProgressBar.visibility = View.VISIBLE
                // The request width is 16dp × 3.5 = 56dp, e.g. 48 px × 3.5 = 168 px at density 3.
                // A null URL falls back to Uri.EMPTY. Fresco runs the postprocessor on the decoded
                // bitmap, giving it the badge's level, colors and name.
                requireBinding().badgeView.setImageRequest(ImageRequestBuilder
                    .newBuilderWithSource(
                        ImageUrlHelper.buildUrlForWidth(
                            userBadgeModel.shaderBadge.imageUuid,
                            (16.dpToPxInt() * 3.5f).toInt()
                        )?.let { Uri.parse(it) } ?: Uri.EMPTY
                    ).setPostprocessor(
                        UserBadgeLabelPostprocessor(
                            userBadgeModel.shaderBadge.level,
                            userBadgeModel.shaderBadge.levelBackgroundColor,
                            userBadgeModel.shaderBadge.name,
                            userBadgeModel.shaderBadge.backgroundGradientColor,
                            userBadgeModel.shaderBadge.borderGradientColor,
                        )
                    ).build())
                requireBinding().badgeView.setOnClickListener {
                    onBadgeClick(userBadgeModel, this, it)
                }
                // At max level, the bar is set to 100, which fills a ProgressBar at its default
                // max of 100, whatever currentLevelProgress holds.
                if (userBadgeModel.isMaxLevel) {
                    requireBinding().badgeProgressBar.progress = 100
                    requireBinding().badgeDescView.text =
                        App.getContext().getString(R.string.rich_level_max)
                } else {
                    // currentLevelProgress is written as is, so it must use the bar's scale; the
                    // text shows the score still needed to level up.
                    requireBinding().badgeProgressBar.progress = userBadgeModel.currentLevelProgress
                    requireBinding().badgeDescView.text =
                        "升级还需财富值${userBadgeModel.upgradeLevelScore}"
                }
            }
        }
    }
}
