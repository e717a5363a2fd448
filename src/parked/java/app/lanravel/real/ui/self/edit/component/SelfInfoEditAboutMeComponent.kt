/*
 * Shows the "about me" part of the profile edit screen from a SelfInfoEditRepository and sends
 * taps on each row to an AboutMeCallback. bindData must run first: it attaches the binding, stores
 * the repository, wires the click listeners and fills the rows. updateSummary can be called again
 * after the repository changes to refresh the texts. Each filled field adds to a count out of six
 * and to a bonus percentage shown in the reward line: 10 for the description and 6 for each of the
 * other five, so at most 40.
 */
package app.lanravel.real.ui.self.edit.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import h4.SelfInfoEditAboutMeBinding
import i0.ColorUtil
import qd.SelfInfoEditRepository

/**
 * 编辑界面【关于我】区的部分字段
 */
class SelfInfoEditAboutMeComponent(
    val callback: AboutMeCallback
) : BaseContract.ComponentBinding<SelfInfoEditAboutMeBinding>() {

    /**
     * Set only in bindData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var repository: SelfInfoEditRepository

    fun bindData(
        binding: SelfInfoEditAboutMeBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository
    ) {
        // Must come before the other calls, since they reach the views through requireBinding.
        super.bind(binding, lifecycleOwner)
        this.repository = repository
        bindClickListeners()
        updateSummary()
    }

    fun bindClickListeners() = requireBinding().run {
        descLayout.setOnClickListener { callback.editDescription() }
        schoolLayout.setOnClickListener { callback.editSchool() }
        industryLayout.setOnClickListener { callback.editIndustry() }
        jobPositionLayout.setOnClickListener { callback.editJobPosition() }
        heightLayout.setOnClickListener { callback.editHeight() }
        sexualOrientationLayout.setOnClickListener { callback.editSexualOrientation() }
    }

    fun updateSummary() = requireBinding().run {
        // completed counts filled fields out of 6; add sums their bonus points.
        var completed = 0
        var add = 0

        repository.description.let {
            if (it.isNullOrEmpty()) {
                // An empty description puts the placeholder in the hint view and hides the value
                // view; a filled one clears the hint and shows the text.
                descHintView.apply { text = "请输入" }
                descValueView.apply { isVisible = false }
            } else {
                completed += 1
                add += 10
                descHintView.apply { text = "" }
                descValueView.apply {
                    isVisible = true
                    text = it
                }
            }
        }

        // bindTips both updates the view and reports whether the field counts toward the totals.
        repository.school.let { if (bindTips(it, schoolView)) { completed += 1; add += 6 } }

        repository.industry.let { if (bindTips(it, industryView)) { completed += 1; add += 6 } }

        repository.jobPosition.let { if (bindTips(it, jobPositionView)) { completed += 1; add += 6 } }

        repository.height.let {
            // Height counts only when positive, so null and 0 both show the placeholder.
            if (it != null && it > 0) {
                completed += 1
                add += 6
                textHeight.apply {
                    text = "$it cm"
                    isActivated = true
                }
            } else {
                textHeight.apply {
                    text = "请输入"
                    isActivated = false
                }
            }
        }

        // Any non-null value counts, even an empty string; "normal" picks one label and every
        // other value picks the LGBT label.
        repository.sexualOrientation?.let {
            completed += 1
            add += 6
            textSexualOrientation.apply {
                text = App.context.getString(
                    when (it) {
                        "normal" -> R.string.profile_info_about_sexual_normal
                        else -> R.string.profile_info_about_sexual_LGBT
                    }
                )
                isActivated = true
            }
        } ?: textSexualOrientation.apply {
            text = "请选择"
            isActivated = false
        }

        // reward text
        textReward.text = SpannedString(SpannableStringBuilder().apply {
            // Example: description and school filled, all else empty, gives "2/6 +16%".
            append("$completed/6")
            append(" ")
            val color =
                ForegroundColorSpan(ColorUtil.getColor(textReward.context, R.color.on_accent3_daynight))
            // Length is taken before the bonus is appended, so the colour span covers only
            // "+add%".
            val length = this.length
            append("+$add%")
            setSpan(color, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    /**
     * Returns true only for a non-empty tip; isActivated follows the same result.
     */
    fun bindTips(tip: String?, it: TextView): Boolean {
        if (tip.isNullOrEmpty()) {
            it.apply {
                text = "请输入"
                isActivated = false
            }
            return false
        } else {
            it.apply {
                text = tip
                isActivated = true
            }
            return true
        }
    }

    interface AboutMeCallback {

        fun editDescription()

        fun editSchool()

        fun editIndustry()

        fun editJobPosition()

        fun editHeight()

        fun editSexualOrientation()
    }
}
