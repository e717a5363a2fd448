/*
 * Shows a two-step purchase dialog for a mount decoration. initContent shows the payment layout
 * with the name, price, key balance, validity, scene and image, and its pay button calls
 * refreshExpireTime. onPaymentOpened swaps to the using layout, which shows the remaining time and
 * a confirm button that calls usingDecoration. productComposite and currentKey are inherited.
 * newInstance passes the composite in as JSON.
 */
package elrarel

import android.os.Bundle
import android.view.View

import androidx.core.text.bold
import androidx.core.text.buildSpannedString

import com.alibaba.fastjson.JSON

import app.lanravel.real.R
import app.lanravel.binding.PayConfirmDialogBinding
import app.util2.dpToPxInt
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import decoration.BaseDecorationFragment
import app.store.model.ProductComposite
import app.support.viewBinding

/**
 * 座驾支付二次确认弹窗
 */
class MountPaymentDialogFragment :
    BaseDecorationFragment(R.layout.dialog_decoration_store_mount_payment) {
    private val binding by viewBinding(PaymentBindingFactory)

    override fun onPaymentOpened() {
        binding.paymentLayout.visibility = View.GONE
        binding.usingLayout.visibility = View.VISIBLE
        binding.titleView.text = "购买成功，立即装备？"
        // Unlike the store page, there is no empty check here, so an empty expiry leaves just the
        // 剩余 prefix.
        binding.resetView.text = "剩余" + DurationFormatter.formatItemExpiry(productComposite.decoration)
        binding.cancelView.setOnClickListener {
            dismiss()
        }
        binding.confirmView.setOnClickListener {
            // While loading is true the confirm button turns INVISIBLE, keeping its space, and the
            // spinner shows. When loading is false the button returns and the spinner is removed
            // from layout.
            usingDecoration({ loading ->
                binding.confirmView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                binding.confirmLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
            })
        }
    }

    override fun initContent() {
        binding.paymentLayout.visibility = View.VISIBLE
        binding.usingLayout.visibility = View.GONE
        binding.titleView.text = "确认购买"
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.nameView.text = productComposite.decoration.name
        binding.priceView.text = "${productComposite.product.price}钥匙"
        // A null balance is shown as "-" instead of "null".
        binding.rechargeView.text = "当前余额：${currentKey ?: "-"}钥匙"
        // Only the label is bold. The formatted duration after it is plain text.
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
            append("进入其他房主语聊房时，座驾酷炫跟随")
        }
        binding.imageView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.fillPattern(
                productComposite.decoration.imageUuid,
                110.dpToPxInt()
            )
        )
        binding.payView.setOnClickListener {
            // Same loading swap as the confirm button: the pay button is hidden but keeps its
            // space, and payLoadingView shows while the request runs.
            refreshExpireTime { loading ->
                binding.payView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                binding.payLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
    }

    private object PaymentBindingFactory : (View) -> PayConfirmDialogBinding {
        override fun invoke(view: View): PayConfirmDialogBinding {
            return PayConfirmDialogBinding.bind(view)
        }
    }

    companion object {
        /**
         * 根据给定的参数新建 [MountPaymentDialogFragment] 实例。
         * @param composite 指定商品信息。
         * @return 给定参数对应的 [MountPaymentDialogFragment] 实例。
         */
        fun newInstance(composite: ProductComposite): MountPaymentDialogFragment {
            // The composite is serialised to a string with fastjson under "bundle_json". Whatever
            // reads the arguments must use that same key and parse it back into a
            // ProductComposite.
            return MountPaymentDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(composite))
                }
            }
        }
    }
}
