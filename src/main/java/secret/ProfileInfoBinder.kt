/*
 * Fills the profile detail card from a ProfileRepository: first the badges through a BadgeHolder,
 * then the name line, the summary info and a set of optional attribute views. bind must run before
 * bindProfile, because bind attaches the BadgeHolder to the nested profileCardLayout and
 * bindProfile reads views through requireBinding. A missing target user hides the main sections.
 * Otherwise each optional field is shown only when its value is present, and the zodiac view gets
 * both a text and a matching icon.
 */
package secret

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.decor.UserFormatter
import app.dialog2.ViewBindingObserver
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.profile.detail.ProfileRepository
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.util2.spToPxInt
import app.lanravel.binding.ProfileDetailBinding
import textspan.BorderStyle
import android.text.style.ImageSpan
import zodiac.Zodiac
import java.util.Date

class ProfileInfoBinder(
    private val callback: BadgeHolder.BadgeCallback
) : ViewBindingObserver<ProfileDetailBinding>() {

    /**
     * The unsynchronized lazy creates the holder on its first use from bind or bindProfile, so it
     * must only be touched from one thread.
     */
    private val presenter: BadgeHolder by lazy(LazyThreadSafetyMode.NONE) {
        BadgeHolder(true, callback)
    }


    fun bindProfile(repository: ProfileRepository) {
        // Badge models are handed over before the user check, so they are bound even when the card
        // is then hidden below.
        presenter.bindBadges(
            richBadgeModel = repository.richBadgeModel,
            starBadgeModel = repository.starBadgeModel,
            giftWallModel = repository.giftWallModel,
        )

        val user = repository.targetUser
        // With no target user, the listed sections are hidden and the early return leaves the
        // school, industry, position, height, orientation and zodiac views as they were.
        if (user == null) {
            requireBinding().infoView.isVisible = false
            presenter.setRootVisible(false)
            requireBinding().nameVerifyLayout.isVisible = false
            requireBinding().descView.isVisible = false
            requireBinding().slipView.isVisible = false

            requireBinding().flexBoxLayout.isVisible = false
            return
        }
        /*-----------------------------------------------*/
        // 资料信息
        /*-----------------------------------------------*/
        requireBinding().infoView.isVisible = true
        requireBinding().flexBoxLayout.isVisible = true
        requireBinding().slipView.isVisible = true
        // A null isVerified counts as not verified.
        requireBinding().nameVerifyLayout.isVisible = user.isVerified == true

        requireBinding().nameView.apply {
            // Name, age and VIP icon are assembled into one spanned text so they flow on a single
            // line.
            val stringBoundBuilder = SpannableStringBuilder()
            // 名字
            stringBoundBuilder.inSpans(StyleSpan(Typeface.BOLD)) {
                append(user.name)
            }
            // 年龄
            val birthday = user.birthday?.let { Date(it) }
            if (birthday != null) {
                stringBoundBuilder.append(" ")
                // The age is styled separately at 26sp, converted to pixels, with the theme text
                // color and the montserrat_medium font.
                stringBoundBuilder.inSpans(
                    BorderStyle(
                        BorderStyle.TextStyleConfig.TextStyleBuilder()
                            .withTextSize(26.spToPxInt())
                            .withTextColor(ContextCompat.getColor(context, R.color.theme_text_100))
                            .withTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium))
                            .build()
                    )
                ) {
                    append(Zodiac.getAge(birthday))
                }
            }
            // Vip
            if (user.isVip()) {
                // If the drawable can't be loaded, both the separating space and the icon are
                // skipped.
                ContextCompat.getDrawable(context, R.drawable.ic_user_vip)?.let { vipIcon ->
                    stringBoundBuilder.append(" ")
                    // ImageSpan draws at the drawable's bounds, so the icon is fixed to a 24dp
                    // square here.
                    vipIcon.setBounds(0, 0, 24.dpToPxInt(), 24.dpToPxInt())
                    // The ImageSpan replaces a single placeholder space with the icon.
                    stringBoundBuilder.inSpans(ImageSpan(vipIcon)) {
                        append(" ")
                    }
                }
            }
            // The builder is copied into an immutable SpannedString before it is assigned.
            text = SpannedString(stringBoundBuilder)
        }

        requireBinding().infoView.text = UserFormatter.format(user, "   ")
        requireBinding().descView.apply {
            // An empty description is treated like null, and GONE also removes the view's layout
            // space.
            if (user.description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = user.description
            }
        }

        // 学校
        requireBinding().schoolView.apply {
            if (user.school.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = user.school
            }
        }
        // 行业
        requireBinding().industryView.apply {
            if (user.industry.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = user.industry
            }
        }
        // 职业
        requireBinding().positionView.apply {
            if (user.jobPosition.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = user.jobPosition
            }
        }
        // 身高
        requireBinding().heightView.apply {
            // Zero or negative heights are hidden. A height of 172 is shown as "172cm".
            val height = user.height
            if (height == null || height <= 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = "${height}cm"
            }
        }
        //性取向
        requireBinding().sexualOrientationView.apply {
            // Visibility is decided by the raw sexualOrientation value, while the text shown comes
            // from displaySexualOrientation().
            if (user.sexualOrientation.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = user.displaySexualOrientation()
            }
        }
        //星座
        requireBinding().constellationView.apply {
            // The birthday is converted again here, independently of the name line.
            val birthday = user.birthday?.let { Date(it) }
            if (birthday == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val zodiacStringRes = Zodiac.getZodiacResId(birthday)
                // When Zodiac returns no string resource, the view stays visible with empty text.
                text = zodiacStringRes?.let { App.context.getString(it) } ?: ""
                // The zodiac string resource picks the matching icon. An unmatched resource yields
                // 0.
                val iconRes = when (zodiacStringRes) {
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
                    R.string.zodiac_capricorn -> R.drawable.ic_user_zodiac_capricorn
                    else -> 0
                }
                // With 0, setIcon1 is not called, so any icon from an earlier bind is left in
                // place.
                if (iconRes != 0) {
                    setIcon1(iconRes)
                }
            }
        }

    }

    override fun bind(binding: ProfileDetailBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // The badge holder observes the nested card binding with the same lifecycle owner as this
        // binder.
        presenter.bind(binding.profileCardLayout, lifecycleOwner)
    }

}
