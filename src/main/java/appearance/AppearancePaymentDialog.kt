/*
 * Shows a purchase confirmation dialog for one decoration product. Once payment opens, the same
 * view switches to an equip-now step. The companion stores the product composite as a JSON string
 * under "bundle_json" in the arguments. initContent fills the payment panel and calls
 * refreshExpireTime when pay is clicked. onPaymentOpened hides that panel, shows the using panel
 * with the remaining time, and calls usingDecoration when confirm is clicked.
 */
package appearance

import android.os.Bundle
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.lanravel.real.R
import app.lanravel.binding.PaymentDialogBinding
import app.store.model.ProductComposite
import com.alibaba.fastjson.JSON
import app.support.viewBinding
import app.format.DurationFormatter
import decoration.BaseDecorationFragment
import app.session.UserSession

class AppearancePaymentDialog :
    BaseDecorationFragment(R.layout.dialog_decoration_store_appearance_payment) {

    companion object {
        /**
         * Serializes the composite with fastjson, so the product is carried in the fragment's
         * arguments Bundle rather than held in a field.
         */
        fun create(composite: ProductComposite): AppearancePaymentDialog {
            return AppearancePaymentDialog().apply {
                this.arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(composite))
                }
            }
        }
    }

    private val binding by viewBinding(PaymentDialogBinding::bind)
    override fun onPaymentOpened() {
        binding.paymentLayout.isVisible = false
        binding.usingLayout.isVisible = true
        binding.titleView.text = "购买成功，立即装备？"
        binding.resetView.text =
            "剩余" + DurationFormatter.formatItemExpiry(productComposite.decoration)
        binding.cancelView.setOnClickListener {
            dismiss()
        }
        binding.confirmView.setOnClickListener {
            // The callback receives true while the request runs, which makes the confirm button
            // invisible while keeping its space and shows the spinner; false reverses both.
            usingDecoration({
                binding.confirmView.isInvisible = it
                binding.confirmLoadingView.isGone = !it
            })
        }
    }

    override fun initContent() {
        binding.paymentLayout.isVisible = true
        binding.usingLayout.isVisible = false
        binding.titleView.text = "确认购买"
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.nameView.text = productComposite.decoration.name
        binding.priceView.text = productComposite.product.price.toString() + "钥匙"

        // A null currentKey is shown as "-" in place of a number.
        binding.rechargeView.text = "当前余额：${currentKey ?: "-"}钥匙"
        binding.timeView.text = buildSpannedString {
            bold {
                append("有效期：")
            }
            append(DurationFormatter.formatItemDuration(productComposite.product))
        }
        binding.descView.text = buildSpannedString {
            bold {
                append("场景：")
            }
            append("进入其他房主语聊房时，展示尊贵排面")
        }

        // With no signed-in user the method stops here, so the entrance preview is not bound and
        // the pay button gets no click handler.
        val currentUser = UserSession.instance.currentUser ?: return
        binding.entranceView.bindView(
            currentUser.name,
            currentUser.avatarUuid,
            productComposite.decoration.textBackgroundImageUuid
        )

        binding.payView.setOnClickListener {
            // Uses the same loading toggle as the confirm step: true hides the pay button and
            // shows payLoadingView, false restores it.
            refreshExpireTime {
                binding.payView.isInvisible = it
                binding.payLoadingView.isGone = !it
            }
        }
    }
}
