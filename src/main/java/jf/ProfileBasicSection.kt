/*
 * Fills the basic part of the profile edit screen from a SelfInfoEditRepository and forwards taps
 * on the name, birthday and location rows to a ProfileBasicListener. bind stores the repository,
 * shows invite code and gender, wires the row clicks, then fills the editable values. The
 * repository is lateinit, so bind has to run before either helper. bindBasicValues is public, so
 * it can be called again after an edit to redraw the values and the x/4 progress line.
 */
package jf

import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import zodiac.Zodiac
import profile.edit.SelfInfoEditRepository
import app.lanravel.binding.ProfileEditBinding
import app.dialog2.ViewBindingObserver
import java.util.Date

class ProfileBasicSection(
   private val callback: ProfileBasicListener,
) : ViewBindingObserver<ProfileEditBinding>() {

    /**
     * Set only in bind; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: SelfInfoEditRepository

    /**
     * Invite code and gender are only shown as text, with no click handling, while the three
     * editable rows get listeners; this runs once per bind.
     */
    private fun bindInviteAndGender() {
        requireBinding().idValueView.text = repository.getInviteCode()
        requireBinding().genderView.text = repository.getGender()

        requireBinding().nameLayout.setOnClickListener { onNameClick(it) }
        requireBinding().birthLayout.setOnClickListener { onBirthdayClick(it) }
        requireBinding().locationLayout.setOnClickListener { onLocationClick(it) }
    }

    private fun onNameClick(view: View) {
        callback.onNameEdit()
    }

    private fun onLocationClick(view: View) {
        callback.onLocationEdit()
    }

    private fun onBirthdayClick(view: View) {
        callback.onBirthdayEdit()
    }

    fun bindBasicValues() {
        // Starts at 1 before any of the three checked fields, so the denominator of 4 is reached
        // only when name, birthday and location are all set.
        var filledCount = 1

        repository.name.takeIf { !it.isNullOrEmpty() }?.also {
            requireBinding().nameView.text = it
            requireBinding().nameView.isActivated = true
            filledCount++
        } ?: run {
            requireBinding().nameView.text = "请输入"
            requireBinding().nameView.isActivated = false
        }

        // The birthday is a Long passed to the Date constructor; the label shows the computed age
        // followed by the zodiac name.
        repository.birthday.takeIf { it != null }?.also {
            val date = Date(it)
            requireBinding().birthValueView.text =
                "${Zodiac.getAge(date)}岁 ${Zodiac.getZodiacName(date)}"
            requireBinding().birthValueView.isActivated = true
            filledCount++
        } ?: run {
            requireBinding().birthValueView.text = "请选择"
            requireBinding().birthValueView.isActivated = false
        }

        repository.location.takeIf { it != null }?.also {
            requireBinding().locationValueView.text = it.getCityAreaAddress()
            requireBinding().locationValueView.isActivated = true
            filledCount++
        } ?: run {
            requireBinding().locationValueView.text = "请选择"
            requireBinding().locationValueView.isActivated = false
        }

        // Each counted item is worth 3 percent, shown in the accent colour: with name and birthday
        // set, filledCount is 3 and the line reads 3/4 +9%.
        with(requireBinding().basicProgressView) {
            text = buildSpannedString {
                append("${filledCount}/4")
                append(" ")
                inSpans(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.on_accent3_daynight,
                        ),
                    ),
                ) {
                    append("+${3 * filledCount}%")
                }
            }
        }
    }

    fun bind(
        binding: ProfileEditBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository,
    ) {
        // The base bind runs before the steps below, which all read views through requireBinding.
        super.bind(binding, lifecycleOwner)

        this.repository = repository

        bindInviteAndGender()
        bindBasicValues()
    }


    /**
     * Callbacks carry no data; the listener only learns which row was tapped.
     */
    interface ProfileBasicListener {
        fun onNameEdit()
        fun onLocationEdit()
        fun onBirthdayEdit()
    }
}
