/*
 * Shows a payout identity row through PayInfoBinding: the verified holder name with a badge icon,
 * plus the Alipay account or a prompt to enter one. showVerifiedIdentity decides whether the row
 * is visible at all. When it is, it fills the name and then hands off to showAlipayAccount, which
 * can also be called alone to refresh just the account. Taps on the account view reach the
 * callback only after bind has installed the click listener.
 */
package app.alipay

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.decor.IdCard
import app.dialog2.ViewBindingObserver
import app.session.UserSession
import app.lanravel.binding.PayInfoBinding
import app.lanravel.real.R
import compat.ColorCompat
import android.text.style.ImageSpan
import app.util2.DimensionUtils

class AlipayAccountItem(
    private val callback: AlipayAccountCallback
) : ViewBindingObserver<PayInfoBinding>() {
    interface AlipayAccountCallback {
        val inputAlipayAccountClick: () -> Unit
    }

    /**
     * The row stays visible only when an identity is supplied and the session's current user is
     * verified; a null current user counts as unverified and hides the row.
     */
    fun showVerifiedIdentity(userIdentity: IdCard?, alipayAccount: String) {
        val currentUser = UserSession.getInstance().currentUser
        if (userIdentity != null && currentUser?.isVerified == true) {
            requireBinding().root.visibility = View.VISIBLE
            val name = SpannableStringBuilder().apply {
                append(userIdentity.idCardName)
                append(" ")
                // requireNotNull throws IllegalArgumentException if the badge drawable cannot be
                // loaded, instead of building the name without the icon.
                val drawable = requireNotNull(
                    ColorCompat.getDrawable(
                        requireBinding().payNameView.context,
                        R.drawable.ic_user_verify_accepted
                    )
                )
                drawable.setBounds(
                    0,
                    0,
                    DimensionUtils.dpToPxInt(16),
                    DimensionUtils.dpToPxInt(16)
                )
                val ssSpan = ImageSpan(drawable)
                // The length is read before the second space is appended, so the span covers
                // exactly that space. For the name "AB" the text is "AB " (length 3), a space is
                // added, and the 16dp icon replaces the character in range 3 to 4.
                val length = length
                append(" ")
                setSpan(ssSpan, length, length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            requireBinding().payNameView.text = SpannedString(name)
            showAlipayAccount(alipayAccount)
        } else {
            requireBinding().root.visibility = View.GONE
        }
    }

    override fun bind(binding: PayInfoBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.payAccountView.setOnClickListener(this::onInputAccountClick)
    }

    private fun onInputAccountClick(v: View) {
        callback.inputAlipayAccountClick.invoke()
    }

    fun showAlipayAccount(alipayAccount: String) {
        requireBinding().payAccountView.run {
            // An empty account shows a fixed prompt in the faint theme_text_20 color; any other
            // value is shown as given in theme_text_80.
            text = if (alipayAccount.isEmpty()) "请输入支付宝账号" else alipayAccount
            setTextColor(
                ColorCompat.getColor(
                    context,
                    if (alipayAccount.isEmpty()) R.color.theme_text_20 else R.color.theme_text_80
                )
            )
        }
    }
}
