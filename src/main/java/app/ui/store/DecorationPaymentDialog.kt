/*
 * Runs a two-stage purchase sheet for a decoration product. It first shows the price, the current
 * balance, the validity period and a preview image, then the same sheet can swap to an equip
 * prompt. The product arrives as a fastjson string under bundle_json. productComposite, currentKey
 * and the pay and equip calls come from BaseDecorationFragment. initContent fills the payment
 * stage and onPaymentOpened switches to the equip stage. Each action button passes a Boolean
 * callback that hides the button and shows its loading view while the value is true.
 */
package app.ui.store

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.bold
import androidx.core.text.toSpanned
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.store.model.ProductComposite
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.PaymentDialogBinding3
import decoration.BaseDecorationFragment
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON

class DecorationPaymentDialog : BaseDecorationFragment (R.layout.dialog_decoration_store_text_bubble_payment) {

    companion object {
        fun newInstance(composite: ProductComposite): DecorationPaymentDialog {
            return DecorationPaymentDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(composite))
                }
            }
        }
    }

    private val binding by viewBinding(PaymentDialogBinding3::bind)

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBuyClick(view: View) {
        usingDecoration(
            {
                // isInvisible keeps the button's space while loading, so the row does not shift.
                // The loading view goes GONE when the value is false.
                binding.confirmView.isInvisible = it
                binding.confirmLoadingView.isVisible = it
            }
        )
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onPayClick(view: View) {
        refreshExpireTime(
            {
                binding.payView.isInvisible = it
                binding.payLoadingView.isVisible = it
            }
        )
    }

    override fun onPaymentOpened() {
        // paymentLayout becomes GONE and usingLayout is shown, replacing the purchase content in
        // place.
        binding.paymentLayout.isVisible = false
        binding.usingLayout.isVisible = true
        binding.titleView.text = "购买成功，立即装备？"
        val decoration = productComposite.decoration
        val expireDure = DurationFormatter.formatItemExpiry(decoration)
        binding.resetView.text = "剩余$expireDure"
        // The equip-stage listeners are attached only once this stage is entered.
        binding.cancelView.setOnClickListener(::onCloseClick)
        binding.confirmView.setOnClickListener(::onBuyClick)
    }

    override fun initContent() {
        // Starts in the payment stage, and the equip stage stays hidden until onPaymentOpened
        // runs.
        binding.paymentLayout.isVisible = true
        binding.usingLayout.isVisible = false
        binding.titleView.text = "确认购买"
        binding.closeView.setOnClickListener(::onCancelClick)
        binding.nameView.text = productComposite.decoration.name
        binding.priceView.text =  "${productComposite.product.price}钥匙"
        // Shows "-" when currentKey is null.
        binding.rechargeView.text =  "当前余额：${currentKey ?: "-"}钥匙"
        val validityDure =  DurationFormatter.formatItemDuration(productComposite.product)
        binding.timeView.text =  SpannableStringBuilder().apply {
            bold { append("有效期：") }
            append(validityDure)
        }.toSpanned()
        binding.descView.text =  SpannableStringBuilder().apply {
            bold { append("场景：") }
            append("语聊房发送评论时，气泡展示在公屏区")
        }.toSpanned()
        // The image URL requests a width equal to 80dp converted to pixels on this device.
        val size = DimensionUtils.dpToPxInt(80)
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(productComposite.decoration.imageUuid, size))
        binding.payView.setOnClickListener(::onPayClick)
    }

}
