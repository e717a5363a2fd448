package m9

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import app.lanravel.real.R
import app.lanravel.binding.PaymentDialogBinding2
import com.alibaba.fastjson.JSON
import app.image.WebUrlBuilder.ImageUrlHelper
import app.util2.DimensionUtils
import app.support.viewBinding
import decoration.BaseDecorationFragment
import app.session.UserSession
import app.format.DurationFormatter
import app.store.model.ProductComposite

class AvatarPaymentDialog : BaseDecorationFragment(R.layout.dialog_decoration_store_avatar_payment) {

    companion object {
        fun newInstance(composite: ProductComposite): AvatarPaymentDialog =
            AvatarPaymentDialog().apply {
                // The composite is stored as JSON in the arguments so it is still there when the
                // fragment is recreated.
                arguments = Bundle().apply { putString("bundle_json", JSON.toJSONString(composite)) }
            }
    }

    private val binding by viewBinding { PaymentDialogBinding2.bind(it) }

    override fun initContent() {
        binding.paymentLayout.isVisible = true
        binding.usingLayout.isVisible = false
        binding.titleView.text = "确认购买"
        binding.closeView.setOnClickListener { dismiss() }
        binding.nameView.text = productComposite.decoration.name
        binding.priceView.text = "${productComposite.product.price}钥匙"
        // A null balance is shown as a dash instead of a number.
        binding.rechargeView.text = "当前余额：" + (currentKey ?: "-") + "钥匙"
        binding.timeView.text = buildSpannedString {
            bold { append("有效期：") }
            append(DurationFormatter.formatItemDuration(productComposite.product))
        }
        binding.descView.text = buildSpannedString {
            bold { append("场景：")}
            append("在语聊房、消息等页面，展示在头像上")
        }
        // With no signed-in user, this returns early and neither the avatar preview nor the pay
        // click listener is set up.
        val userInfo = UserSession.instance.currentUser ?: return
        val avatarSize = DimensionUtils.dpToPxInt(80)

        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(userInfo.avatarUuid, avatarSize))
        binding.avatarWidgetView.loadWidgetImage(productComposite.decoration.imageUuid, avatarSize)
        binding.payView.setOnClickListener {
            // While loading, the pay button becomes INVISIBLE rather than GONE, so the layout
            // keeps its space while the loading view shows.
            refreshExpireTime { loading ->
                binding.payView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                binding.payLoadingView.isVisible = loading
            }
        }
    }

    /**
     * This swaps the purchase layout for the equip prompt and reads the remaining time from the
     * decoration's expiry.
     */
    override fun onPaymentOpened() {
        binding.paymentLayout.isVisible = false
        binding.usingLayout.isVisible = true
        binding.titleView.text = "购买成功，立即装备？"
        binding.resetView.text = "剩余" + DurationFormatter.formatItemExpiry(productComposite.decoration)
        binding.cancelView.setOnClickListener { dismiss() }
        // Confirm calls pay and toggles the confirm button against its loading view.
        binding.confirmView.setOnClickListener { usingDecoration({ showLoading(it) }) }
    }

    private fun showLoading(visible: Boolean) {
        binding.confirmView.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding.confirmLoadingView.isVisible = visible
    }

}
