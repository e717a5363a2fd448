/*
 * Shows the verified user's ID-card name with a badge and their Alipay account, or hides the whole
 * view. bindView routes account-row clicks to the callback. bindUserInfo needs the binding in
 * place and ends by calling showAlipayAccount. showAlipayAccount can also be called alone to
 * refresh the account.
 */
package app.lanravel.real.ui.self.wallet.withdrawal.components

import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.LifecycleOwner
import account.AccountManager
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import databinding.SelfAlipayInfoBinding
import dimension.dp
import span.DrawableImageSpan
import user.UserIdentity

class SelfAlipayInfoComponent(
    private val callback: Callback,
) : BaseContract.ComponentBinding<SelfAlipayInfoBinding>() {

    interface Callback {
        val inputAlipayAccountClick: () -> Unit
    }

    override fun bindView(
        binding: SelfAlipayInfoBinding,
        lifecycleOwner: LifecycleOwner,
    ) {
        super.bindView(binding, lifecycleOwner)
        binding.alipayAccountView.setOnClickListener(::onAccountClick)
    }

    fun bindUserInfo(identity: UserIdentity?, alipayAccount: String) {
        val user = AccountManager.getInstance().currentUser
        // The view stays hidden unless an identity is given and the current user is verified. An
        // isVerified value of null counts as not verified.
        if (identity == null || user == null || user.isVerified != true) {
            requireBinding().root.visibility = View.GONE
            return
        }
        requireBinding().root.visibility = View.VISIBLE
        requireBinding().nameView.text = buildSpannedString {
            append(identity.idCardName)
            append(" ")
            // The badge is sized 16 dp square and spans a single space, so the span has a
            // character to draw over.
            val d = requireNotNull(
                i0.a_2.d(requireBinding().nameView.context, R.drawable.ic_user_verify_accepted)
            ).apply {
                setBounds(0, 0, 16.dp, 16.dp)
            }
            inSpans(DrawableImageSpan(d)) {
                append(" ")
            }
        }
        showAlipayAccount(alipayAccount)
    }

    private fun onAccountClick(view: View) {
        callback.inputAlipayAccountClick()
    }

    fun showAlipayAccount(alipayAccount: String) {
        val textView = requireBinding().alipayAccountView
        // An empty account shows the placeholder prompt in the fainter text_20 colour. Any other
        // value is shown as is in text_80.
        textView.text = alipayAccount.ifEmpty { "请输入支付宝账号" }
        textView.setTextColor(
            i0.a_2.b(
                textView.context,
                if (alipayAccount.isEmpty()) R.color.theme_text_20 else R.color.theme_text_80
            )
        )
    }
}
