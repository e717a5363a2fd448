/*
 * Binds a profile card holding a rich badge, a star badge and a gift wall summary, each with its
 * own section of the layout. bindBadges is the entry point: it hides the whole card when all three
 * models are null, otherwise it delegates to one binder per section, and each binder hides its own
 * section on null input. The two badge binders follow the same steps on different views: a small
 * styled badge image, then a level icon, label and a progress area chosen by level. bind adds tap
 * toggles between each badge's basic info and upgrade text, and forwards badge and gift wall taps
 * to the callback.
 */
package app.lanravel.real.ui.profile.detail.component

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import badge.BadgeModel
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.ProfileCardBinding
import display.Dimens
import gift.GiftWallModel
import image.ImageUrls
import postprocessor.ShaderBadgeStyle

/**
 * When hideZeroBadge is true, a badge whose currentLevel is 0 is hidden instead of showing its
 * empty score state.
 */
class ProfileCardComponent(
    private val hideZeroBadge: Boolean = false,
    private val callback: Callback
) : BaseContract.ComponentBinding<ProfileCardBinding>() {

    interface Callback {
        fun onBadgeClick(series: String)
        fun onGiftWallClick()
    }

    /**
     * The small size is used for the styled badge image, the large one for the level icon in the
     * expanded view.
     */
    private val smallIconSize = Dimens.dp(16)
    private val largeIconSize = Dimens.dp(33)

    fun bindBadges(richBadgeModel: BadgeModel?, starBadgeModel: BadgeModel?, giftWallModel: GiftWallModel?) {
        // The card stays visible as long as any model is non-null, even if hideZeroBadge then
        // hides both badge sections.
        val hasVisibleBadge = starBadgeModel != null || richBadgeModel != null || giftWallModel != null
        if (!hasVisibleBadge) {
            requireBinding().root.isVisible = false
            return
        }

        requireBinding().root.isVisible = true
        bindRichBadge(richBadgeModel)
        bindStarBadge(starBadgeModel)
        bindGiftWall(giftWallModel)
    }

    fun bindStarBadge(badgeModel: BadgeModel?) {
        val binding = requireBinding()
        // && binds tighter than ||, so this reads null OR (hideZeroBadge AND level 0); with
        // hideZeroBadge false, a level 0 badge is still shown.
        if (badgeModel == null || hideZeroBadge && badgeModel.currentLevel == 0) {
            binding.starBadgeLayout.isVisible = false
            return
        }

        val starButtonImageLayer = ImageRequestBuilder.newBuilderWithSource(
            ImageUrls.AvatarUrlBuilder.avatarUrl(badgeModel.shaderBadge.imageUuid, smallIconSize)?.let {
                // A null URL from avatarUrl falls back to Uri.EMPTY, so the request is always
                // built; the postprocessor gets the badge's level, colors and name.
                Uri.parse(it)
            } ?: Uri.EMPTY).setPostprocessor(
            ShaderBadgeStyle(
                badgeModel.shaderBadge.level,
                badgeModel.shaderBadge.levelBackgroundColor,
                badgeModel.shaderBadge.name,
                badgeModel.shaderBadge.backgroundGradientColor,
                badgeModel.shaderBadge.borderGradientColor
            ),
        ).build()
        binding.starBadgeLayout.isVisible = true
        binding.starBadgeView.setImageRequest(starButtonImageLayer)

        binding.starLevelIconView.setImageURI(ImageUrls.AvatarUrlBuilder.avatarUrl(badgeModel.shaderBadge.imageUuid, largeIconSize))
        // The label uses shaderBadge.level, while the branch below uses currentLevel.
        binding.starLevelTextView.text = "LV.${badgeModel.shaderBadge.level}"
        val isMaxLevel = badgeModel.isMaxLevel
        val currentLevel = badgeModel.currentLevel
        val upgradeLevelScore = badgeModel.upgradeLevelScore
        val currentLevelProgress = badgeModel.currentLevelProgress
        // Level 0 is tested before isMaxLevel, so a level 0 model flagged as max still takes the
        // empty branch.
        if (currentLevel == 0) {
            binding.starZeroViewGroup.isVisible = false
            binding.starScoreEmptyView.isVisible = true
        } else if (isMaxLevel) {
            binding.starBasicViewGroup.isVisible = true

            // Max level shows the progress text and hides the progress bar; the normal branch
            // below does the reverse.
            setViewsVisible(true, binding.starRightClickView, binding.starProgressTextView)
            setViewsVisible(false, binding.starScoreEmptyView, binding.starProgressView)

            binding.starUpgradeNextLevelView.setText(R.string.star_level_max)
        } else {
            binding.starBasicViewGroup.isVisible = true

            setViewsVisible(true, binding.starRightClickView, binding.starProgressView)
            setViewsVisible(false, binding.starScoreEmptyView, binding.starProgressTextView)

            // Below max, the bar takes currentLevelProgress as given and the text shows
            // upgradeLevelScore through the format string.
            binding.starProgressView.progress = currentLevelProgress
            binding.starUpgradeNextLevelView.text = binding.root.context.getString(
                R.string.star_level_upgrade_score_format,
                upgradeLevelScore
            )
        }
    }

    fun bindGiftWall(giftWallModel: GiftWallModel?) {
        val binding = requireBinding()
        if (giftWallModel == null) {
            binding.giftWallLayout.isVisible = false
            return
        }

        binding.giftWallLayout.isVisible = true
        // Shows a fixed prefix followed by received over total; 3 of 10 gifts gives the prefix
        // then 3/10.
        binding.giftWallCountView.text = "已点亮${giftWallModel.receivedGiftCount}/${giftWallModel.totalGiftCount}"
    }

    fun bindRichBadge(badgeModel: BadgeModel?) {
        val binding = requireBinding()
        // The same null and hidden zero level rules as bindStarBadge, applied to the rich badge
        // views.
        if (badgeModel == null || hideZeroBadge && badgeModel.currentLevel == 0) {
            binding.richBadgeLayout.isVisible = false
            return
        }

        // 1. 更新主徽章视图
        val richButtonImageLayer = ImageRequestBuilder.newBuilderWithSource(
            ImageUrls.AvatarUrlBuilder.avatarUrl(badgeModel.shaderBadge.imageUuid, smallIconSize)?.let {
                Uri.parse(it)
            } ?: Uri.EMPTY,
        ).setPostprocessor(
            ShaderBadgeStyle(
                badgeModel.shaderBadge.level,
                badgeModel.shaderBadge.levelBackgroundColor,
                badgeModel.shaderBadge.name,
                badgeModel.shaderBadge.backgroundGradientColor,
                badgeModel.shaderBadge.borderGradientColor
            )
        ).build()
        binding.richBadgeLayout.isVisible = true
        binding.richBadgeView.setImageRequest(richButtonImageLayer)

        // 2. 更新展开的进度视图
        binding.richLevelIconView.setImageURI(ImageUrls.AvatarUrlBuilder.avatarUrl(badgeModel.shaderBadge.imageUuid, largeIconSize))
        binding.richLevelTextView.text = "LV.${badgeModel.shaderBadge.level}"
        val isMaxLevel = badgeModel.isMaxLevel
        val currentLevel = badgeModel.currentLevel
        val upgradeLevelScore = badgeModel.upgradeLevelScore
        val currentLevelProgress = badgeModel.currentLevelProgress

        // 处理不同状态下的视图可见性
        if (currentLevel == 0) {
            // The three level states mirror bindStarBadge: level 0 shows the empty score view, max
            // level shows the max text, and any other level shows the bar and the upgrade score.
            binding.richZeroViewGroup.isVisible = false
            binding.richScoreEmptyView.isVisible = true
        } else if (isMaxLevel) {
            binding.richBasicViewGroup.isVisible = true

            setViewsVisible(true, binding.richRightClickView, binding.richProgressTextView)
            setViewsVisible(false, binding.richScoreEmptyView, binding.richProgressView)

            binding.richUpgradeNextLevelView.setText(R.string.rich_level_max)
        } else {
            binding.richBasicViewGroup.isVisible = true

            setViewsVisible(true, binding.richRightClickView, binding.richProgressView)
            setViewsVisible(false, binding.richScoreEmptyView, binding.richProgressTextView)

            binding.richProgressView.progress = currentLevelProgress
            binding.richUpgradeNextLevelView.text = binding.root.context.getString(
                R.string.rich_level_upgrade_score_format,
                upgradeLevelScore
            )
        }
    }

    fun setViewsVisible(visible: Boolean, vararg view: View) {
        // Applies one flag to every view passed; with no views it does nothing.
        view.forEach { it.isVisible = visible }
    }

    override fun bind(binding: ProfileCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // 在基础信息和升级说明之间切换
        binding.richRightClickView.setOnClickListener {
            // The upgrade text takes the old visibility of the basic group, so each tap swaps
            // which of the two is shown.
            val isVisible = binding.richBasicViewGroup.isVisible
            binding.richBasicViewGroup.isVisible = !isVisible
            binding.richUpgradeNextLevelView.isVisible = isVisible
        }

        binding.starRightClickView.setOnClickListener {
            val isVisible = binding.starBasicViewGroup.isVisible
            binding.starBasicViewGroup.isVisible = !isVisible
            binding.starUpgradeNextLevelView.isVisible = isVisible
        }

        binding.richBadgeClickView.setOnClickListener {
            // Badge taps pass a series key to the callback: rich for this view and starlight for
            // the star badge.
            callback.onBadgeClick("rich")
        }
        binding.starBadgeClickView.setOnClickListener {
            callback.onBadgeClick("starlight")
        }
        binding.giftWallLayout.setOnClickListener {
            callback.onGiftWallClick()
        }
    }
}
