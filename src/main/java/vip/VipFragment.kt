/*
 * Shows a membership purchase page whose product list comes from PaymentApi and is handed to a
 * ChatActionHolder; when that holder reports a selected product, the price text and pay button are
 * rebound to it. Tapping pay opens WXPayPaymentActivity through an activity-result launcher, and
 * an OK result reloads the user from UserApi into UserSession before the holder is asked to
 * refresh. A result from the redeem-code dialog triggers the same reload, and a redeem code passed
 * to start() opens that dialog as soon as the view is created.
 */
package vip

import adapter.ChatActionHolder
import analytics.screen.ScreenName
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.config.UrlConfig
import app.dialog2.TrackedFragment
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import app.format.PercentFormatter
import app.session.UserSession
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.PayPageBinding
import app.lanravel.real.network.api.PaymentApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.util2.DimensionUtils
import coroutine.CoroutineLauncher
import vip2.VipContactInfoDialog
import vip2.VipRedeemCodeDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import billing.ProductItem

@ScreenName(screenName = "VipDetail")
class VipFragment : TrackedFragment(R.layout.fragment_vip) {

    private val binding: PayPageBinding by viewBinding(PayPageBinding::bind)
    /**
     * Created on first use with no locking, so it must only be touched from one thread; its
     * selection callback is the only path that reaches bindProduct.
     */
    private val viewModel: ChatActionHolder by lazy(LazyThreadSafetyMode.NONE) {
        ChatActionHolder(object : ChatActionHolder.Companion {
            override fun onProductSelected(product: ProductItem) {
                bindProduct(product)
            }
        })
    }
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created, not later in onViewCreated.
     */
    private val purchaseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { this.onPurchaseResult(it) }

    private fun initViews() {
        binding.root.background = RadialBackgroundDrawable(requireContext().resources)

        binding.toolbar.setNavigationOnClickListener(this::onBackClick)
        binding.inviteCodeView.setOnClickListener(this::onMembershipClick)
        binding.helpCenter.contactView.setOnClickListener(this::onVipDialogClick)
        binding.helpCenter.faqView.setOnClickListener(this::onFaqClick)
        binding.privacyView.setOnClickListener(this::onTermsClick)
        // The header is bound to the view lifecycle, so it follows the current view rather than
        // the fragment instance.
        viewModel.bindHeader(binding.headerLayout, viewLifecycleOwner)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onMembershipClick(view: View) {
        FragmentUtils.showDialog(
            VipRedeemCodeDialog.newInstance(),
            VipRedeemCodeDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun onVipDialogClick(view: View) {
        FragmentUtils.showDialog(
            VipContactInfoDialog.newInstance(),
            VipContactInfoDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun onFaqClick(view: View) {
        SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_FAQS_MEMBERSHIP)
    }

    private fun onTermsClick(view: View) {
        SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_TERMS_MEMBERSHIP)
    }

    /**
     * Tied to viewLifecycleOwner, so the listener is dropped when the view is destroyed; any
     * result posted on parentFragmentManager under this key reloads user info, whatever its bundle
     * holds.
     */
    private fun registerRedeemResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "VipRedeemCodeDialog.Key",
            viewLifecycleOwner
        ) { _, _ ->
            loadUserInfo()
        }
    }

    /**
     * Canceled or failed payments leave the page unchanged; only RESULT_OK refreshes the user.
     */
    private fun onPurchaseResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            loadUserInfo()
        }
    }

    private fun loadProducts() {
        CoroutineLauncher.launch(this) {
            // flowOn moves only the upstream request to the IO dispatcher; network errors are
            // shown as a toast by the callback, and collection posts products to the holder.
            PaymentApi.vipProducts().flowOn(Dispatchers.IO).catchNetworkWithCallback {
                ToastUtils.showMessage(it)
            }.collect {
                viewModel.submitProducts(it)
            }
        }
    }

    private fun bindProduct(product: ProductItem) {
        // Builds the price as the currency sign, the formatted price and a space, then appends " /
        // period" at 10sp in the theme text colour only when the product has a period with a
        // display value.
        binding.priceView.text = buildSpannedString {
            append("￥")
            append(PercentFormatter.formatLongPercent(product.price))
            append(" ")

            product.period?.displayValue()?.let { displayValue ->
                inSpans(
                    AbsoluteSizeSpan(DimensionUtils.spToPxInt(10)),
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.theme_text_100))
                ) {
                    append(" / $displayValue")
                }
            }
        }

        val expireTime = UserSession.instance.currentUser?.vipExpireTime
        val currentTime = System.currentTimeMillis()

        // Expiry is compared with currentTimeMillis, so it must be epoch milliseconds. For
        // example, null or 0 gives the first label, an expiry of 1_000 at time 2_000 gives the
        // second, and an expiry later than now gives the third.
        binding.payView.text = when {
            expireTime == null || expireTime == 0L -> "开通VIP"
            currentTime > expireTime               -> "重新开通"
            else                                   -> "续费"
        }

        // The listener is replaced on every bind, so the pay button always buys the most recently
        // selected product.
        binding.payView.setOnClickListener {
            onBuyClick(product, it)
        }
    }

    private fun onBuyClick(product: ProductItem, view: View) {
        startPayment(product)
    }

    private fun startPayment(product: ProductItem) {
        // Only the product uuid is passed to the payment screen; its result comes back through
        // onPurchaseResult.
        purchaseLauncher.launch(
            WXPayPaymentActivity.buildIntent(
                requireContext(),
                product.uuid
            )
        )
    }

    private fun loadUserInfo() {
        // The coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.getLoginUserInfo().flowOn(Dispatchers.IO).catchNetworkWithCallback {
                ToastUtils.showMessage(it)
            }.collect {
                // The session is saved before the view check, so it is updated even if the holder
                // cannot be refreshed.
                UserSession.instance.saveUser(it)

                if (hasViewLifecycleOwner()) {
                    viewModel.refreshUser()
                }
            }
        }
    }

    /**
     * The header is bound before products load and the listener is registered before any redeem
     * dialog can post a result. requireArguments throws without arguments, but start() always
     * supplies a bundle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWindowInsets()
        initViews()

        registerRedeemResultListener()
        loadProducts()

        // A null code stored by start() reads back as null, so no dialog is shown.
        requireArguments().getString("bundle_code")?.let {
            FragmentUtils.showDialog(
                VipRedeemCodeDialog.newInstance(it),
                VipRedeemCodeDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    private fun initWindowInsets() {
        // Dark status bar icons are requested in day mode and light icons in night mode.
        val lightStatusBar = !DeviceUtils.isNightMode(resources)
        WindowUtils.setupSystemBars(
            requireActivity().window,
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.theme_background_lime),
            lightStatusBar = lightStatusBar
        )

        // Pads the top by the status bar inset and the bottom by the system bars inset, so content
        // clears both bars.
        binding.root.setWindowInsetsListener { _, windowInsets ->
            binding.root.updatePadding(
                top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
        }
    }

    companion object {
        /**
         * The "bundle_code" key written here is the one onViewCreated reads; a null redeemCode is
         * stored as null.
         */
        fun start(context: Context, redeemCode: String? = null) {
            FragmentLauncher.startFragment(
                context,
                VipFragment::class.java.name,
                BaseActivity.createLimeThemeBundle(),
                Bundle().apply {
                    putString("bundle_code", redeemCode)
                }
            )
        }
    }
}
