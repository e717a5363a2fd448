/*
 * Fills the about-me part of the profile edit screen with description, school, industry, job
 * position, height and sexual orientation, and forwards a tap on each row to the matching
 * ProfileDetailListener method. bind stores the repository, wires the click listeners, then calls
 * bindDetailValues, which shows each value or an input hint and counts filled fields out of six.
 * Beside the count it shows the percent these fields add, using the same weights
 * ProfileProgressSection sums: 10 for the description and 6 for every other field. The repository
 * is lateinit, so bind must run before bindDetailValues is called from outside.
 */
package jf

import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import profile.edit.SelfInfoEditRepository
import app.lanravel.binding.ProfileDetailBinding2
import app.dialog2.ViewBindingObserver

class ProfileDetailSection(
    private val callback: ProfileDetailListener,
) : ViewBindingObserver<ProfileDetailBinding2>() {

    /**
     * Assigned in bind; bindDetailValues reads it on every call.
     */
    private lateinit var repository: SelfInfoEditRepository

    /**
     * Public and called from bind; calling it again replaces the previous listeners on the same
     * layouts.
     */
    fun bindClickListeners() {
        requireBinding().descLayout.setOnClickListener { onDescriptionClick(it) }
        requireBinding().schoolLayout.setOnClickListener { onSchoolClick(it) }
        requireBinding().industryLayout.setOnClickListener { onIndustryClick(it) }
        requireBinding().jobPositionLayout.setOnClickListener { onJobPositionClick(it) }
        requireBinding().heightLayout.setOnClickListener { onHeightClick(it) }
        requireBinding().sexualOrientationLayout.setOnClickListener { onSexualOrientationClick(it) }
    }

    private fun onSchoolClick(view: View) {
        callback.onSchoolEdit()
    }

    private fun onSexualOrientationClick(view: View) {
        callback.onSexualOrientationEdit()
    }

    private fun onHeightClick(view: View) {
        callback.onHeightEdit()
    }

    private fun onDescriptionClick(view: View) {
        callback.onDescriptionEdit()
    }

    private fun onJobPositionClick(view: View) {
        callback.onJobPositionEdit()
    }

    private fun onIndustryClick(view: View) {
        callback.onIndustryEdit()
    }

    /**
     * Counts filled fields and their percent weight together, so a new field must update both
     * counters in the same branch to keep this line in step with the overall progress.
     */
    fun bindDetailValues() {
        var filledCount = 0
        var extraProgress = 0

        repository.description.takeIf { !it.isNullOrEmpty() }?.also {
            // The description uses two views: when filled, the subtitle is cleared and the value
            // view shown; when empty, the hint moves into the subtitle and the value view is
            // hidden.
            requireBinding().descSubtitleView.text = ""
            requireBinding().descValueView.isVisible = true
            requireBinding().descValueView.text = it
            filledCount++
            extraProgress += 10
        } ?: run {
            requireBinding().descSubtitleView.text = "请输入"
            requireBinding().descValueView.isVisible = false
        }

        // School, industry and job position share bindTextValue, whose true result means the value
        // was non-empty.
        if (bindTextValue(repository.school, requireBinding().schoolView)) {
            filledCount++
            extraProgress += 6
        }

        if (bindTextValue(repository.industry, requireBinding().industryView)) {
            filledCount++
            extraProgress += 6
        }

        if (bindTextValue(repository.jobPosition, requireBinding().jobPositionView)) {
            filledCount++
            extraProgress += 6
        }

        // A height of zero or below is treated like null and shows the hint; a height of 175 is
        // shown as "175 cm".
        repository.height.takeIf { it != null && it > 0 }?.also {
            requireBinding().heightView.text = "$it cm"
            requireBinding().heightView.isActivated = true
            filledCount++
            extraProgress += 6
        } ?: run {
            requireBinding().heightView.text = "请输入"
            requireBinding().heightView.isActivated = false
        }

        // Any non-empty value counts. "normal" selects one label; every other
        // value selects the LGBT label.
        repository.sexualOrientation.takeIf { !it.isNullOrEmpty() }?.also {
            requireBinding().sexualOrientationView.text = App.context.getString(
                if (it == "normal") {
                    R.string.profile_info_about_sexual_normal
                } else {
                    R.string.profile_info_about_sexual_LGBT
                }
            )
            requireBinding().sexualOrientationView.isActivated = true
            filledCount++
            extraProgress += 6
        } ?: run {
            requireBinding().sexualOrientationView.text = "请选择"
            requireBinding().sexualOrientationView.isActivated = false
        }

        // Example: with description and height filled, filledCount is 2 and extraProgress 16,
        // shown as 2/6 +16%; with all six filled it reads 6/6 +40%.
        with(requireBinding().aboutProgressView) {
            text = buildSpannedString {
                append("${filledCount}/6")
                append(" ")
                inSpans(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.on_accent3_daynight,
                        ),
                    ),
                ) {
                    append("+${extraProgress}%")
                }
            }
        }
    }

    // Shows the value or an input hint; returns whether the value is filled in.
    fun bindTextValue(value: String?, textView: TextView): Boolean {
        // isNullOrEmpty makes null and the empty string behave the same; whitespace-only text
        // still counts as filled.
        return if (!value.isNullOrEmpty()) {
            textView.text = value
            textView.isActivated = true
            true
        } else {
            textView.text = "请输入"
            textView.isActivated = false
            false
        }
    }

    fun bind(
        binding: ProfileDetailBinding2,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository,
    ) {
        // The base bind runs first, then listeners are wired, then values are drawn.
        super.bind(binding, lifecycleOwner)

        this.repository = repository

        bindClickListeners()
        bindDetailValues()
    }

    /**
     * Each method only signals which row was tapped; after an edit, bindDetailValues can be called
     * to redraw the values.
     */
    interface ProfileDetailListener {
        fun onSchoolEdit()
        fun onSexualOrientationEdit()
        fun onHeightEdit()
        fun onDescriptionEdit()
        fun onJobPositionEdit()
        fun onIndustryEdit()
    }
}
