/*
 * Fills the VIP header from UserSession's current user and runs a horizontal product row whose
 * selection goes to the listener. bindHeader binds the views, attaches the row and then fills in
 * the user. productAdapter lives as long as the holder, so submitProducts can be called whenever
 * products arrive. refreshUser redraws the user part.
 */
package adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.lanravel.binding.MessageListItemBinding
import app.product.select.ProductSelectAdapter
import app.session.UserSession
import app.util2.DimensionUtils
import app.util3.formatShortDate
import billing.ProductItem
import java.util.Date

/**
 * Head of the VIP page: the signed-in user's avatar, name and membership state above the row of
 * VIP products. The selected product is handed to [Companion.onProductSelected].
 */
class ChatActionHolder(
    private val listener: Companion
) : ViewBindingObserver<MessageListItemBinding>() {

    interface Companion {
        fun onProductSelected(product: ProductItem)
    }

    private val avatarSize = DimensionUtils.dpToPxInt(60)

    /**
     * Runs on each selection change; when nothing is selected, currentSelected is null and the
     * listener is not called.
     */
    private val productAdapter = ProductSelectAdapter().apply {
        selectedChangedListener = { currentSelected?.let(listener::onProductSelected) }
    }

    fun bindHeader(binding: MessageListItemBinding, lifecycleOwner: LifecycleOwner) {
        bind(binding, lifecycleOwner)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = productAdapter
        refreshUser()
    }

    fun submitProducts(products: List<ProductItem>) {
        productAdapter.submitList(products)
    }

    /**
     * Does nothing while there is no binding or no signed-in user, and the views keep what they
     * showed.
     */
    fun refreshUser() {
        if (!hasBinding()) return
        val user = UserSession.instance.currentUser ?: return
        val binding = requireBinding()
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )
        binding.nameView.text = user.name
        val expireTime = user.vipExpireTime
        // isVip is compared with true, so a null isVip counts as not a member; the state text and
        // the message below are chosen separately.
        binding.stateView.text = if (user.isVip == true) "VIP会员" else "未开通"
        // A null or 0 expiry time gives the first text, a time already in the past gives the
        // second, and any later time shows its date.
        binding.messageView.text = when {
            expireTime == null || expireTime == 0L -> "开通会员查看谁心动我，获取更多曝光"
            System.currentTimeMillis() > expireTime -> "会员已过期"
            else -> "您的会员将于${Date(expireTime).formatShortDate()}到期"
        }
    }
}
