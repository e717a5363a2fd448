/*
 * Renders a profile card's rich badge, star badge and gift wall sections from nullable models, and
 * passes taps on to a BadgeCallback. bindBadges hides the whole card when all three models are
 * null. Otherwise it shows the root and binds each section, and each section hides its own layout
 * when its model is null. bindRichBadge and bindStarBadge run the same steps against separate view
 * sets: a small postprocessed badge image, a large image, a level label, then one of three states
 * chosen by level and max level. bind wires the click listeners, which read whatever visibility
 * the badge binders last left.
 */
package secret

import android.net.Uri
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.badge.BadgeProgress
import app.badge2.UserBadgeLabelPostprocessor
import app.dialog2.ViewBindingObserver
import app.gift.GiftWallSummary
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.real.R
import app.util2.DimensionUtils
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.ProfileCardBinding

/**
 * When hideZeroBadge is true, a badge model at level 0 hides its section just as a null model
 * does.
 */
class BadgeHolder(
    val hideZeroBadge: Boolean = false,
    val callback: BadgeCallback
): ViewBindingObserver<ProfileCardBinding>() {

    /**
     * Receives taps from the card; onBadgeClick is given "rich" or "starlight" as its series.
     */
    interface BadgeCallback {
        fun onBadgeClick(series: String)
        fun onGiftWallClick()
    }

    /**
     * Pixel sizes passed to ImageUrlHelper.fillPattern: 16 dp for the postprocessed small badge
     * and 33 dp for the large image.
     */
    private val badgeSmallSize: Int = DimensionUtils.dpToPxInt(16)
    private val badgeLargeSize: Int = DimensionUtils.dpToPxInt(33)

    fun bindBadges(
        richBadgeModel: BadgeProgress?,
        starBadgeModel: BadgeProgress?,
        giftWallModel: GiftWallSummary?
    ) {
        // Only an all-null input hides the root; any single non-null model shows the card, and the
        // null sections then hide themselves.
        if (starBadgeModel == null && richBadgeModel == null && giftWallModel == null) {
            setRootVisible(false)
            return
        }

        setRootVisible(true)
        bindRichBadge(richBadgeModel)
        bindStarBadge(starBadgeModel)
        bindGiftWall(giftWallModel)
    }

    fun bindGiftWall(giftWallModel: GiftWallSummary?) {
        if (giftWallModel == null) {
            requireBinding().giftWallLayout.isVisible = false
            return
        }
        requireBinding().giftWallLayout.isVisible = true
        // Shows received over total after the fixed prefix, e.g. counts 3 and 10 end the text with
        // "3/10".
        requireBinding().giftWallCountView.text = "已点亮${giftWallModel.receivedGiftCount}/${giftWallModel.totalGiftCount}"
    }


    fun bindRichBadge(badgeModel: BadgeProgress?) {
        // With hideZeroBadge false, a level-0 model is still shown and takes the empty-score
        // branch below.
        if (badgeModel == null || (hideZeroBadge && badgeModel.currentLevel == 0)) {
            requireBinding().richBadgeLayout.isVisible = false
            return
        }
        val json = badgeModel.shaderBadge
        val binding = requireBinding()
        binding.richBadgeLayout.isVisible = true
        // If fillPattern yields null, the request falls back to Uri.EMPTY; the postprocessor is
        // given the badge's level, colors and name for the small image.
        val request = ImageRequestBuilder.newBuilderWithSource(
            ImageUrlHelper.fillPattern(json.imageUuid, badgeSmallSize)?.toUri() ?: Uri.EMPTY
        ).setPostprocessor(
            UserBadgeLabelPostprocessor(json.level, json.levelBackgroundColor, json.name, json.backgroundGradientColor, json.borderGradientColor)
        ).build()
        binding.richBadgeView.setImageRequest(request)
        binding.richImageView.setImageURI(ImageUrlHelper.fillPattern(json.imageUuid, badgeLargeSize))
        // The label uses the shader badge's level, e.g. level 5 gives "LV.5", while the state
        // branch below reads badgeModel.currentLevel.
        binding.richLevelView.text = "LV." + json.level.toString()
        val isMaxLevel = badgeModel.isMaxLevel
        val level = badgeModel.currentLevel
        val upgradeLevelScore = badgeModel.upgradeLevelScore
        val levelScore = badgeModel.currentLevelProgress
        // Three states: level 0 shows the empty-score view; max level shows the progress text and
        // the max-level hint with no bar; any other level fills the bar with currentLevelProgress
        // and formats the upgrade score into the hint.
        if (level == 0) {
            binding.richZeroViewGroup.isVisible = false
            binding.richScoreEmptyView.isVisible = true
        } else if (isMaxLevel) {
            binding.richBasicViewGroup.isVisible = true
            // Both non-zero branches set both progress views and the empty view, because a holder
            // rebound from one state to another would otherwise keep views from the earlier state.
            setViewsVisible(true, binding.richRightClickView, binding.richProgressTextView)
            setViewsVisible(false, binding.richScoreEmptyView, binding.richProgressView)
            binding.richUpgradeNextLevelView.setText(R.string.rich_level_max)
        } else {
            binding.richBasicViewGroup.isVisible = true
            setViewsVisible(true, binding.richRightClickView, binding.richProgressView)
            setViewsVisible(false, binding.richScoreEmptyView, binding.richProgressTextView)
            binding.richProgressView.progress = levelScore
            binding.richUpgradeNextLevelView.text =
                binding.root.context.getString(R.string.rich_level_upgrade_score_format, upgradeLevelScore)
        }
    }

    fun bindStarBadge(badgeModel: BadgeProgress?) {
        // Mirrors bindRichBadge against the star views and the star string resources; keep the two
        // in step when changing either one.
        if (badgeModel == null || (hideZeroBadge && badgeModel.currentLevel == 0)) {
            requireBinding().starBadgeLayout.isVisible = false
            return
        }
        val json = badgeModel.shaderBadge
        val binding = requireBinding()
        binding.starBadgeLayout.isVisible = true
        val request = ImageRequestBuilder.newBuilderWithSource(
            ImageUrlHelper.fillPattern(json.imageUuid, badgeSmallSize)?.toUri() ?: Uri.EMPTY
        ).setPostprocessor(
            UserBadgeLabelPostprocessor(json.level, json.levelBackgroundColor, json.name, json.backgroundGradientColor, json.borderGradientColor)
        ).build()
        binding.starBadgeView.setImageRequest(request)
        binding.starImageView.setImageURI(ImageUrlHelper.fillPattern(json.imageUuid, badgeLargeSize))
        binding.starLevelView.text = "LV." + json.level.toString()
        val isMaxLevel = badgeModel.isMaxLevel
        val level = badgeModel.currentLevel
        val upgradeLevelScore = badgeModel.upgradeLevelScore
        val levelScore = badgeModel.currentLevelProgress
        if (level == 0) {
            binding.starZeroViewGroup.isVisible = false
            binding.starScoreEmptyView.isVisible = true
        } else if (isMaxLevel) {
            binding.starBasicViewGroup.isVisible = true
            setViewsVisible(true, binding.starRightClickView, binding.starProgressTextView)
            setViewsVisible(false, binding.starScoreEmptyView, binding.starProgressView)
            binding.starUpgradeNextLevelView.setText(R.string.star_level_max)
        } else {
            binding.starBasicViewGroup.isVisible = true
            setViewsVisible(true, binding.starRightClickView, binding.starProgressView)
            setViewsVisible(false, binding.starScoreEmptyView, binding.starProgressTextView)
            binding.starProgressView.progress = levelScore
            binding.starUpgradeNextLevelView.text =
                binding.root.context.getString(R.string.star_level_upgrade_score_format, upgradeLevelScore)
        }
    }

    /**
     * Listeners are installed here and read the views at tap time, so they reflect the state left
     * by the latest bindRichBadge or bindStarBadge.
     */
    override fun bind(binding: ProfileCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // rich: swap between the badge details and the next-level hint
        binding.richRightClickView.setOnClickListener {
            // Tapping the right area flips between the basic group and the upgrade hint: a visible
            // basic group hides and the hint shows, and the next tap reverses this.
            val visible = binding.richBasicViewGroup.isVisible
            binding.richBasicViewGroup.isVisible = !visible
            binding.richUpgradeNextLevelView.isVisible = visible
        }

        binding.starRightClickView.setOnClickListener {
            val visible = binding.starBasicViewGroup.isVisible
            binding.starBasicViewGroup.isVisible = !visible
            binding.starUpgradeNextLevelView.isVisible = visible
        }

        // Series strings passed to the callback are "rich" for this view and "starlight" for the
        // star view.
        binding.richLeftClickView.setOnClickListener {
            callback.onBadgeClick("rich")
        }

        binding.starLeftClickView.setOnClickListener {
            callback.onBadgeClick("starlight")
        }

        binding.giftWallLayout.setOnClickListener {
            callback.onGiftWallClick()
        }
    }

    /**
     * Applies one visibility to any number of views; with no views it does nothing.
     */
    fun setViewsVisible(visible: Boolean, vararg views: View) {
        for (view in views) {
            view.isVisible = visible
        }
    }

    fun setRootVisible(visible: Boolean) {
        requireBinding().root.isVisible = visible
    }

}
