/*
 * Fills the top of a profile page. It builds a styled name line, an info line, a description and a
 * set of optional attribute views, and drives a nested ProfileCardComponent for badges.
 * setupBinding must be called before bindProfileInfo, because it is what binds the nested card to
 * its layout inside this binding. bindProfileInfo always hands the badge models to the card first.
 * It then either hides the user-specific views when there is no target user, or shows them and
 * fills each field. A field is hidden when its value is null, empty or, for height, not positive.
 */
package app.lanravel.real.ui.profile.detail.component

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.ui.profile.detail.ProfileRepository
import databinding.ProfileHeaderBinding
import content.ColorUtil
import font.FontCompat
import user.UserInfoFormatter
import dimens.Dimens
import birthday.BirthdayFormatter
import span.StyledSpan
import span.VipSpan
import java.util.Date

class ProfileHeaderComponent(
    private val cardCallback: ProfileCardComponent.Callback
) : BaseContract.ComponentBinding<ProfileHeaderBinding>() {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access, normally from setupBinding,
     * must not race with access from another thread.
     */
    val cardComponent: ProfileCardComponent by lazy(LazyThreadSafetyMode.NONE) {
        ProfileCardComponent(true, cardCallback)
    }

    override fun setupBinding(binding: ProfileHeaderBinding, lifecycleOwner: LifecycleOwner) {
        super.setupBinding(binding, lifecycleOwner)
        cardComponent.setupBinding(binding.profileCardLayout, lifecycleOwner)
    }

    fun bindProfileInfo(repository: ProfileRepository) {
        // Badges are bound before the user check, so they are updated even when there is no target
        // user.
        cardComponent.bindBadges(
            repository.richBadgeModel,
            repository.starBadgeModel,
            repository.giftWallModel
        )

        val targetUser = repository.targetUser
        if (targetUser == null) {
            requireBinding().infoView.visibility = View.GONE
            cardComponent.setRootVisible(false)

            requireBinding().nameVerifyLayout.visibility = View.GONE
            requireBinding().descView.visibility = View.GONE
            requireBinding().slipView.visibility = View.GONE
            requireBinding().flexBoxLayout.visibility = View.GONE
            return
        }

        requireBinding().infoView.visibility = View.VISIBLE
        requireBinding().flexBoxLayout.visibility = View.VISIBLE

        requireBinding().slipView.visibility = View.VISIBLE

        // A null isVerified counts as not verified.
        requireBinding().nameVerifyLayout.visibility = if (targetUser.isVerified == true) View.VISIBLE else View.GONE

        // name
        requireBinding().nameView.let {
            val builder = SpannableStringBuilder()
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Each segment records start before appending, then spans [start, length). For a name
            // "Ann", the bold span covers 0 to 3. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at
            // the start joins the span, and text inserted at the end does not.
            var start = builder.length
            builder.append(targetUser.name)
            builder.setSpan(boldSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The birthday value is turned into a Date. When it is null, the birthday segment and
            // its leading space are both skipped.
            val date = targetUser.birthday?.let { Date(it) }
            if (date != null) {
                builder.append(" ")
                val style = StyledSpan.Style.Builder()
                    .textSize(Dimens.textSize(26))
                    .color(ColorUtil.getColor(it.context, R.color.theme_text_100))
                    .typeface(FontCompat.load(it.context, R.font.montserrat_medium))
                    .build()
                val sizeSpan = StyledSpan(style)
                // With "Ann", the separating space sits at 3, so a two-character birthday text
                // spans 4 to 6 and gets the custom size, colour and font.
                start = builder.length
                builder.append(BirthdayFormatter.formatBirthday(date))
                builder.setSpan(sizeSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            if (targetUser.isVip()) {
                val vipIcon = ColorUtil.getDrawable(it.context, R.drawable.ic_user_vip)
                // If the drawable cannot be loaded, nothing is appended, so no trailing spaces are
                // left behind.
                if (vipIcon != null) {
                    builder.append(" ")
                    vipIcon.setBounds(0, 0, Dimens.pixels(24), Dimens.pixels(24))
                    val vipSpan = VipSpan(vipIcon)
                    // The second space is only a carrier for VipSpan, which draws the icon,
                    // bounded to 24 by 24 through Dimens.pixels. Continuing the example, it covers
                    // 7 to 8 after the separator at 6.
                    start = builder.length
                    builder.append(" ")
                    builder.setSpan(vipSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            // Wrapping the builder in a SpannedString hands the view an immutable copy, so later
            // edits to the builder do not reach the view.
            it.text = SpannedString(builder)
        }

        // UserInfoFormatter receives three spaces as its separator between pieces of user info.
        requireBinding().infoView.text = UserInfoFormatter.format(targetUser, "   ")

        // description
        requireBinding().descView.run {
            if (targetUser.description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = targetUser.description
            }
        }

        // 学校
        requireBinding().schoolView.run {
            if (targetUser.school.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = targetUser.school
            }
        }
        // 行业
        requireBinding().industryView.run {
            if (targetUser.industry.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = targetUser.industry
            }
        }
        // 职位
        requireBinding().jobPositionView.run {
            if (targetUser.jobPosition.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = targetUser.jobPosition
            }
        }
        // 身高
        requireBinding().heightView.run {
            // A null height becomes 0 and hides the view, while 170 is shown as "170cm".
            if ((targetUser.height ?: 0) > 0) {
                visibility = View.VISIBLE
                text = "${targetUser.height}cm"
            } else {
                visibility = View.GONE
            }
        }
        // 交友倾向
        requireBinding().sexualOrientationView.run {
            // Visibility is decided from the raw sexualOrientation value, but the text shown comes
            // from displaySexualOrientation().
            if (targetUser.sexualOrientation.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = targetUser.displaySexualOrientation()
            }
        }
        // 生日
        requireBinding().zodiacView.run {
            // The birthday is parsed again here, separately from the name line, so the zodiac view
            // depends only on this field.
            val date = targetUser.birthday?.let { Date(it) }
            if (date == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val zodiac = BirthdayFormatter.zodiacResId(date)
                // When no zodiac resource is found, the text is set to empty while the view stays
                // visible.
                text = zodiac?.let {
                    App.instance.context.getString(it)
                } ?: ""

                // Each zodiac string resource maps to its matching icon. Any other value gives 0,
                // and setIconResource is then not called.
                val icon = when (zodiac) {
                    R.string.zodiac_capricorn -> R.drawable.ic_user_zodiac_capricorn
                    R.string.zodiac_aquarius -> R.drawable.ic_user_zodiac_aquarius
                    R.string.zodiac_pisces -> R.drawable.ic_user_zodiac_pisces
                    R.string.zodiac_aries -> R.drawable.ic_user_zodiac_aries
                    R.string.zodiac_taurus -> R.drawable.ic_user_zodiac_taurus
                    R.string.zodiac_gemini -> R.drawable.ic_user_zodiac_gemini
                    R.string.zodiac_cancer -> R.drawable.ic_user_zodiac_cancer
                    R.string.zodiac_leo -> R.drawable.ic_user_zodiac_leo
                    R.string.zodiac_virgo -> R.drawable.ic_user_zodiac_virgo
                    R.string.zodiac_libra -> R.drawable.ic_user_zodiac_libra
                    R.string.zodiac_scorpio -> R.drawable.ic_user_zodiac_scorpio
                    R.string.zodiac_sagittarius -> R.drawable.ic_user_zodiac_sagittarius
                    else -> 0
                }
                if (icon != 0) {
                    setIconResource(icon)
                }
            }
        }
    }
}
