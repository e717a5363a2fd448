/*
 * Shows a purchase confirmation for a sound-wave seat decoration, then offers to equip it.
 * initContent fills the payment layout from productComposite and wires the pay button. onPayClick
 * hands off to the base class's refreshExpireTime. When onPaymentOpened runs, the dialog switches
 * to the using layout and shows the remaining time. Confirming calls usingDecoration, whose action
 * block stores the effect on the current user and starts downloading its animation. newInstance
 * passes the product as JSON under "bundle_json".
 */
package app.decoration.store

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import quavorix.SoundWaveDownloader
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.util2.dpToPxInt
import com.alibaba.fastjson.JSON
import app.store.model.ProductComposite
import decoration.BaseDecorationFragment
import app.lanravel.binding.PaymentDialogBinding3

class DecorationStoreSoundWavePaymentDialog : BaseDecorationFragment(R.layout.dialog_decoration_store_sound_wave_payment) {
    private val binding: PaymentDialogBinding3 by viewBinding(PaymentDialogBinding3::bind)

    override fun onPaymentOpened() {
        binding.paymentLayout.visibility = View.GONE
        binding.usingLayout.visibility = View.VISIBLE
        binding.titleView.text = "购买成功，立即装备？"
        val decoration = productComposite.decoration
        binding.resetView.text = "剩余${DurationFormatter.formatItemExpiry(decoration)}"
        // Cancel only dismisses; confirm goes through usingDecoration to equip the item.
        binding.cancelView.setOnClickListener(::onCancelClick)
        binding.confirmView.setOnClickListener(::onBuyClick)
    }

    override fun initContent() {
        binding.paymentLayout.visibility = View.VISIBLE
        binding.usingLayout.visibility = View.GONE
        binding.titleView.text = "确认购买"
        binding.closeView.setOnClickListener(::onDismissClick)
        val document = productComposite.decoration
        binding.nameView.text = document.name
        binding.priceView.text = "${productComposite.product.price}钥匙"
        // With no balance loaded yet, currentKey is null and the balance shows "-".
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
            append("语聊房上麦时，座位跟随声音显示波纹")
        }
        // fillPattern gets the 80dp size converted to pixels, e.g. 240 at a density of 3.0.
        val size = 80.dpToPxInt()
        binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(productComposite.decoration.imageUuid, size))
        binding.payView.setOnClickListener(::onPayClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onBuyClick(view: View) {
        usingDecoration({
            // While loading, the button turns INVISIBLE rather than GONE, so it keeps its space
            // and the spinner appears in its place.
            binding.confirmView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.confirmLoadingView.visibility = if (it) View.VISIBLE else View.GONE
        }) {
            val currentUser = UserSession.instance.currentUser
            // If no user is signed in, the effect is not stored, but the animation download below
            // still starts.
            currentUser?.setSoundWaveEffect(productComposite.decoration.uuid, productComposite.decoration.animationAssetUrl)
            SoundWaveDownloader.downloadAnimation(productComposite.decoration.animationAssetUrl)
        }
    }

    private fun onDismissClick(v: View?) {
        dismiss()
    }

    private fun onPayClick(v: View?) {
        refreshExpireTime {
            // Same loading toggle as the confirm button: the flag is true while refreshExpireTime
            // is busy.
            binding.payView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.payLoadingView.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun newInstance(composite: ProductComposite): DecorationStoreSoundWavePaymentDialog {
            return DecorationStoreSoundWavePaymentDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(composite))
                }
            }
        }
    }
}
