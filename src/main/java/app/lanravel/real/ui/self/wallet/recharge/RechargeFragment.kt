/*
 * Shows the wallet recharge screen: the key balance, a three-column grid of purchasable products,
 * an optional promotional banner and a recharge button. When the view is created, insets, click
 * listeners and the grid are set up, then balance and products are fetched together on the IO
 * dispatcher and shown. Selecting a product toggles the recharge button, which starts the payment
 * screen for that product. A successful payment result triggers the same load again, so the
 * balance and products refresh.
 */
package app.lanravel.real.ui.self.wallet.recharge

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.KeyWalletBinding
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.config.ServiceConfigStore
import app.config.UrlConfig
import wg.GridSpacingDecoration
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import app.util2.dpToPxInt
import billing.ProductListResponse
import app.shop.ui.ProductAdapter
import app.support.getDimensionPixelSize
import app.support.contextHelper
import app.support.viewBinding
import app.util.ToastUtils
import ui.LongImageFragment

class RechargeFragment : TrackedFragment(R.layout.fragment_self_wallet_recharge) {

    private val binding by viewBinding(KeyWalletBinding::bind)

    /**
     * Spacing between grid cells in pixels, read from resources on first use because
     * requireContext is only valid once the fragment is attached.
     */
    private val itemSpacelazy = lazy {
        requireContext().getDimensionPixelSize(R.dimen.space_10)
    }

    /**
     * Registered as a field so that registration happens before the fragment starts, which the
     * Activity Result API requires. Any result other than RESULT_OK, such as a cancelled payment,
     * leaves the screen unchanged.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    /**
     * Unsynchronized lazy, so the adapter must only be reached from the main thread. Every
     * selection change refreshes the enabled state of the recharge button.
     */
    private val productAdapterlazy = lazy(LazyThreadSafetyMode.NONE) {
        ProductAdapter().apply {
            selectedChangedListener = { updateSubmitButton() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyWindowInsets()
        setupClickListeners()
        setupRecyclerView()
        loadData()
        setupBanner()
    }


    private fun applyWindowInsets() {
        // Pad the bottom of the root by the window's bottom inset
        binding.root.setWindowInsetsListener { view, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            view.updatePadding(bottom = bottomInset)
        }
    }

    private fun setupClickListeners() {
        binding.withdrawalView.setOnClickListener {
            SelfKeyDetailedPageFragment.launch(requireActivity())
        }

        binding.rechargeAgreementView.setOnClickListener {
            SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_RECHARGE_AGREEMENT)
        }

        binding.rechargeView.setOnClickListener { startPayment() }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            // Turns off nested scrolling for the grid, so it does not take part in scrolling with
            // an enclosing scrolling parent.
            isNestedScrollingEnabled = false

            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            adapter = productAdapterlazy.value

            addItemDecoration(
                GridSpacingDecoration.Builder()
                    .setSpace(itemSpacelazy.value)
                    .build()
            )
        }
    }

    private fun loadData() {
        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                    val balanceResponse = WalletApi.balance("key").single()
                    // Stops before the second request if the scope was cancelled while the balance
                    // call ran.
                    currentCoroutineContext().ensureActive()

                    val productListResponse = WalletApi.products("key").single()
                    // Both results are emitted as one pair, so nothing is shown unless both calls
                    // succeed. If either call fails, the error goes to the callback below and is
                    // shown as a toast.
                    emit(balanceResponse to productListResponse)
                }.flowOn(Dispatchers.IO)
            .catchNetworkWithCallback {
                ToastUtils.showMessage(it)
            }.collect { (balanceValue, productListResponse) ->
                showBalance(balanceValue)
                showProducts(productListResponse)
            }
        }
    }

    private fun setupBanner() {
        // Only the first configured banner is used. An empty list or a banner without an image
        // hides the view and clears both its image and its click handler.
        val lastBanner = ServiceConfigStore.constant.keyWalletBanners.firstOrNull()

        val imageUuid = lastBanner?.imageUuid
        if (lastBanner == null || imageUuid.isNullOrEmpty()) {
            binding.bannerView.isVisible = false
            binding.bannerView.setImageURI(Uri.EMPTY)
            binding.bannerView.setOnClickListener(null)
            return
        }

        binding.bannerView.isVisible = true

        // Leaves a 30dp margin. For example, a 1080px-wide screen at density 3 gives 1080 - 90 =
        // 990px.
        val imageWidthPx = requireContext().contextHelper().screenWidth - 30.dpToPxInt()

        val bannerImageUrl = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(imageUuid, imageWidthPx)

        // If no URL can be built, an empty string is set.
        binding.bannerView.setImageURI(bannerImageUrl ?: "")

        binding.bannerView.setOnClickListener {
            val detailImageUuid = lastBanner.detailImageUuid

            // The detail image is requested at the full screen width. If no URL results, the tap
            // does nothing.
            val detailImagUrl = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                detailImageUuid,
                requireContext().contextHelper().screenWidth
            ) ?: ""
            if (detailImagUrl.isNotEmpty()) {
                LongImageFragment.start(requireContext(), detailImagUrl)
            }
        }

    }

    private fun showBalance(value: Long) {
        binding.keyCountView.text = value.toString()
    }

    private fun showProducts(productListResponse: ProductListResponse) {
        // Runs before the new list is submitted, so the button reflects whatever selection the
        // adapter still holds.
        updateSubmitButton()

        productAdapterlazy.value.submitList(productListResponse.products)
    }

    private fun startPayment() {
        val uuid = productAdapterlazy.value.currentSelected?.uuid

        // With no product selected, or a selection without a uuid, tapping recharge does nothing.
        if (uuid.isNullOrEmpty()) {
            return
        }

        activityResultLauncher.launch(WXPayPaymentActivity.buildIntent(requireContext(), uuid))
    }

    private fun updateSubmitButton() {
        binding.rechargeView.isEnabled = productAdapterlazy.value.currentSelected != null
    }

    companion object
}
