/*
 * Bottom-sheet page for buying keys. When its view is created, it takes a pending price from the
 * companion and loads the key balance and then the product list on IO. It shows the balance and
 * lists the products in a three-column grid. The selected product lives in the adapter, the pay
 * button is enabled only while one is selected, and paying launches a WeChat pay activity for a
 * result. If a pending price is set and the balance is below it, the title changes and a colored
 * line shows how many keys are missing.
 */
package app.selection

import android.app.Activity
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.RechargeBinding
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import banner.BannerItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.config.ServiceConfigStore
import app.config.UrlConfig
import app.dialog2.BottomSheetPage
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import ui.LongImageFragment
import billing.ProductListResponse
import wg.GridSpacingDecoration
import app.support.contextHelper
import app.support.viewBinding
import app.util.ToastUtils
import app.util2.DimensionUtils

class RechargeKeyFragment : BottomSheetPage(R.layout.fragment_recharge_key) {

    private val binding by viewBinding(RechargeBinding::bind)

    /**
     * Created on first access; every selection change re-checks whether the pay button can be
     * enabled.
     */
    private val productAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SelectionAdapter().apply {
            selectedChangedListener = {
                updateConfirmEnabled()
            }
        }
    }

    private val spacing = DimensionUtils.dpToPxInt(10)

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        // The inset leaves a transparent band above the sheet's background: for example, a screen
        // 1080 px wide gives 1080 / 7.5 = 144 px.
        val top = (requireContext().contextHelper().screenWidth / 7.5f).roundToInt()
        bottomSheet.background = InsetDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.theme_bg_bottom_sheet),
            0,
            top,
            0,
            0
        )
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * Price captured from the companion when the view is created; -1 means none was set, which
     * turns off the shortfall display.
     */
    private var initialKeys: Long = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the static value after reading it means a later view creation without a new
        // setConsumePrice call finds null and starts with no price.
        initialKeys = consumePrice ?: -1
        consumePrice = null

        LiveService.instance.streamingViewModel?.emitContinuousClickGift(null)

        bindClicks()
        setupRecycler()
        loadRechargeData()
        bindBanner()
    }

    private fun updateKeyCount(keys: Long) {
        // A shortfall counts only when a price was set. For example, price 50 and balance 30 gives
        // a shortfall of 20, while a balance of 60, or no price, shows the plain recharge title.
        val hadSpent = if (initialKeys > 0) {
            keys - initialKeys < 0
        } else {
            false
        }

        val titleRes = if (hadSpent) R.string.pay_current_not_balance else R.string.recharge
        binding.titleView.text = App.context.getString(titleRes)

        updateConfirmEnabled()
        binding.countView.text = keys.toString()

        binding.differenceView.isVisible = hadSpent
        if (hadSpent) {
            val string = SpannableStringBuilder()
            string.append("（还差")
            val span = ForegroundColorSpan(ContextCompat.getColor(binding.countView.context, R.color.on_accent3_daynight))
            val start = string.length
            string.append(abs(initialKeys - keys).toString())
            // The span covers only the appended number, so only the amount is drawn in the accent
            // color between the two literal text fragments.
            string.setSpan(span, start, string.length, 0x11)
            string.append("钥匙）")

            binding.differenceView.text = SpannedString(string)
        }
    }

    private fun updateConfirmEnabled() {
        // With no selected product, the pay button stays disabled.
        binding.rechargeView.isEnabled = productAdapter.currentSelected != null
    }

    private fun bindBanner() {
        // Only the first configured banner is used. INVISIBLE keeps the banner's layout space, and
        // clearing the image and click listener drops any state bound earlier.
        val banner = ServiceConfigStore.constant.keyWalletBanners.firstOrNull()
        if (banner == null || banner.imageUuid.isNullOrEmpty()) {
            binding.bannerView.visibility = View.INVISIBLE
            binding.bannerView.setImageURI(Uri.EMPTY)
            binding.bannerView.setOnClickListener(null)
            return
        }
        binding.bannerView.isVisible = true

        // The URL is built for the screen width minus 30 dp; a null URL becomes an empty string.
        binding.bannerView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(banner.imageUuid, requireContext().contextHelper().screenWidth - DimensionUtils.dpToPxInt(30)) ?: ""
        )
        binding.bannerView.setOnClickListener {
            openBannerDetail(banner)
        }
    }

    private fun openBannerDetail(banner: BannerItem) {
        // The detail image is sized to the full screen width; a null or empty URL makes the click
        // do nothing.
        val uuid = (WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(banner.detailImageUuid, requireContext().contextHelper().screenWidth) ?: "")
            .takeIf { it.isNotEmpty() } ?: return
        LongImageFragment.start(requireContext(), uuid)
    }

    private fun submitProducts(products: ProductListResponse) {
        productAdapter.submitList(products.products)
    }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPayResult(it)
    }

    private fun startWeChatPay() {
        val uuid = productAdapter.currentSelected?.uuid
        // Without a selection or with a blank uuid, nothing is launched.
        if (uuid.isNullOrEmpty()) return
        val intent = WXPayPaymentActivity.buildIntent(requireContext(), uuid)
        resultLauncher.launch(intent)
    }

    /**
     * The grid has three columns, 20 dp side padding and 10 dp gaps. Nested scrolling is off, and
     * change animations are disabled so that item updates such as selection changes do not
     * cross-fade.
     */
    private fun setupRecycler() = binding.recyclerView.run {
        setPadding(DimensionUtils.dpToPxInt(20), paddingTop, DimensionUtils.dpToPxInt(20), paddingBottom)
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManagerFixed(requireContext(), 3)

        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter = productAdapter
        addItemDecoration(
            GridSpacingDecoration.Builder()
                .setSpace(spacing)
                .build()
        )
    }

    private fun bindClicks() {
        binding.closeView.setOnClickListener(::onBackClicked)
        binding.rechargeView.setOnClickListener(::onPayClicked)
        binding.privacyView.setOnClickListener(::onAgreementClicked)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    private fun onPayClicked(view: View) {
        startWeChatPay()
    }

    private fun onAgreementClicked(view: View) {
        SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_RECHARGE_AGREEMENT)
    }

    private fun onPaySuccess() {
        ToastUtils.showMessage(App.context.getString(R.string.self_recharge_success))
        dismiss()
    }

    private fun onPayResult(result: ActivityResult) {
        // Any other result code, cancellation included, leaves the sheet open with no message.
        if (result.resultCode == Activity.RESULT_OK) {
            onPaySuccess()
        }
    }

    fun loadRechargeData() {
        // The scope follows the view lifecycle, so the load is cancelled when the view is
        // destroyed and the binding is touched only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.loadingView.isVisible = true

            // The two requests run one after the other on the IO dispatcher; ensureActive stops
            // before the products request if the coroutine was cancelled in between.
            val apply = flow {
                val keys = WalletApi.balance("key").single()
                currentCoroutineContext().ensureActive()
                val products = WalletApi.products("key").single()
                emit(keys to products)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    binding.loadingView.isVisible = false
                    ToastUtils.showMessage(it)
                }

            // The pair is collected in the lifecycle scope on the main thread, where the views are
            // updated.
            apply.collect {
                binding.loadingView.isVisible = false
                updateKeyCount(it.first)
                submitProducts(it.second)
            }
        }
    }

    companion object {
        // Price the user wants to pay for; read and cleared once in onViewCreated.
        var consumePrice: Long? = null

        /**
         * create clears any pending price, while newInstance keeps one set by setConsumePrice, to
         * be read when the view is created.
         */
        fun create(): RechargeKeyFragment {
            consumePrice = null
            return RechargeKeyFragment()
        }

        fun newInstance(): RechargeKeyFragment {
            return RechargeKeyFragment()
        }

        fun setConsumePrice(price: Long) {
            consumePrice = price
        }
    }
}
