/*
 * Shows the basic-info part of the profile edit screen and sends taps on the name, birthday and
 * location rows to a BasicCallback. bindData attaches the binding and stores the repository, then
 * populateFields sets the invite code, gender and click listeners. After that, updateFields fills
 * the editable rows and the reward line, and it can be called again after edits. The reward bonus
 * is three points per unit of the count shown out of 4.
 */
package app.lanravel.real.ui.self.edit.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import h4.SelfInfoEditBasicBinding
import i0.ColorUtil
import pd.DateText
import qd.SelfInfoEditRepository
import java.util.Date

/**
 * 编辑界面基本信息区域的部分字段
 */
class SelfInfoEditBasicComponent(
    val callback: BasicCallback
) : BaseContract.ComponentBinding<SelfInfoEditBasicBinding>() {

    lateinit var repository: SelfInfoEditRepository

    fun bindData(
        binding: SelfInfoEditBasicBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository
    ) {
        super.bind(binding, lifecycleOwner)
        this.repository = repository
        populateFields()
        updateFields()
    }

    fun populateFields() = requireBinding().run {
        textNumber.text = repository.inviteCode
        textGender.text = repository.gender
        // 绑定相关点击监听器
        nameLayout.setOnClickListener { callback.editName() }
        birthdayLayout.setOnClickListener { callback.editBirthday() }
        locationLayout.setOnClickListener { callback.editLocation() }
    }

    fun updateFields() = requireBinding().run {

        // The name branch always adds at least 1 (1 when empty, 2 when set), so the count starts
        // at 1/4 at minimum.
        var completed = 0

        repository.name.let {
            if (it.isNullOrEmpty()) {
                completed += 1
                textName.apply {
                    text = "请输入"
                    isActivated = false
                }
            } else {
                completed += 2
                textName.apply {
                    text = it
                    isActivated = true
                }
            }
        }

        repository.birthday.let {
            if (it == null) {
                textBirthday.apply {
                    text = "请选择"
                    isActivated = false
                }
            } else {
                completed += 1
                // The stored birthday is passed to Date as a Long.
                val birthday = Date(it)
                textBirthday.apply {
                    text = "${DateText.age(birthday)}岁 ${DateText.birthdayText(birthday)}"
                    isActivated = true
                }
            }
        }

        repository.location.let {
            if (it == null) {
                textLocation.apply {
                    text = "请选择"
                    isActivated = false
                }
            } else {
                completed += 1
                textLocation.apply {
                    text = it.cityAreaAddress
                    isActivated = true
                }
            }
        }

        // reward text
        textReward.text = SpannedString(SpannableStringBuilder().apply {
            append("$completed/4")
            append(" ")
            val color =
                ForegroundColorSpan(ColorUtil.getColor(textReward.context, R.color.on_accent3_daynight))
            // Taken before the bonus is appended, so only "+N%" gets the colour span.
            val length = this.length
            // Example: name and birthday set, no location gives 2+1 = 3, shown as "3/4 +9%".
            append("+${completed * 3}%")
            setSpan(color, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    interface BasicCallback {

        fun editName()

        fun editLocation()

        fun editBirthday()
    }
}
