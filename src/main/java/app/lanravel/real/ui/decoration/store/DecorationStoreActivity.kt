/*
 * Wires a pager of three store pages to the tab layout. The payment bar is shown only while
 * ProductSelectViewModel holds a selected product, and the pay button opens the dialog matching
 * that product's type. The key balance is fetched again on every onResume, so it is current after
 * returning from another screen. currentKey keeps the last answer for the dialogs. The optional
 * "bundle_type" extra picks the first page by its position in PAGE_TYPES.
 */
package app.lanravel.real.ui.decoration.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.decoration.store.DecorationStoreSoundWavePaymentDialog
import app.dialog2.applyWindowInsets
import app.flow.catchNetworkWithCallback
import app.lanravel.binding.WalletBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.decoration.self.SelvaViaActivity
import app.store.model.ProductComposite
import app.support.FragmentUtils
import app.support.WindowUtils
import app.ui.store.DecorationPaymentDialog
import app.util.ToastUtils
import appearance.AppearancePaymentDialog
import appearance.AppearanceStoreFragment
import elrarel.DecorationStoreMountPageFragment
import elrarel.MountPaymentDialogFragment
import flows.collectIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import m9.AvatarPaymentDialog
import m9.DecorationStoreAvatarPageFragment
import productselect.ProductSelectViewModel

/**
 * Decoration store: one page per decoration type. The page's selected product is shared through
 * [ProductSelectViewModel]; the pay button opens the payment dialog of its type, which reads the
 * key balance from [currentKey].
 */
class DecorationStoreActivity : BaseActivity(R.layout.activity_decoration_store) {

    /**
     * The layout given to BaseActivity becomes the first child of android.R.id.content, so this
     * must not be read before that layout is set as content.
     */
    private val binding: WalletBinding by lazy(LazyThreadSafetyMode.NONE) {
        WalletBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    private val productViewModel by viewModels<ProductSelectViewModel>()

    /**
     * The key balance, null until the first fetch answers.
     */
    var currentKey: Long? = null
        /**
         * Only fetchBalance writes it.
         */
        private set

    companion object {
        /**
         * The order must match the positions in StorePagerAdapter's getItem and getPageTitle;
         * adding a type means changing all three.
         */
        private val PAGE_TYPES = listOf("avatar_widget", "appearance_effect", "mount")

        fun start(context: Context, type: String? = null) {
            val intent = Intent(context, DecorationStoreActivity::class.java)
            // type may be null; indexOf then gives -1 and the first page opens.
            intent.putExtra("bundle_type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupSystemBars(window, lightStatusBar = false)
        // The toolbar is pushed down by the status-bar inset, e.g. a top inset of 63 px gives
        // topMargin 63. The rest of the insets go to applyWindowInsets.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }
            applyWindowInsets(insets)
        }

        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.decorationView.setOnClickListener { SelvaViaActivity.start(this) }
        binding.viewPager.adapter = StorePagerAdapter(supportFragmentManager)
        binding.tabLayout.setViewPager(binding.viewPager)
        // A deep link names the decoration type whose page opens first.
        val index = PAGE_TYPES.indexOf(intent.getStringExtra("bundle_type"))
        // Index 0 is already the default page and -1 means a missing or unknown type, so only 1 or
        // 2 moves the pager; "mount", for example, opens page 2.
        if (index > 0) binding.viewPager.currentItem = index

        // Hidden until the first selection arrives; the collector below shows it for a non-null
        // product and hides it again for null.
        binding.paymentLayout.isVisible = false
        productViewModel.selectProduct.collectIn(this) { composite ->
            binding.paymentLayout.isVisible = composite != null
        }
        binding.payView.setOnClickListener {
            // The selection is read at click time; with nothing selected the click does nothing.
            productViewModel.selectProduct.value?.let { showPayment(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display too, and after each return to this screen, so a purchase made in a
        // dialog or elsewhere shows up in the balance.
        fetchBalance()
    }

    /**
     * Each call launches its own request, and answers overwrite currentKey and the label in the
     * order they arrive.
     */
    fun fetchBalance() {
        lifecycleScope.launch {
            WalletApi.balance("key")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    currentKey = it
                    // A balance of 120 shows as "余额：120钥匙".
                    binding.balanceView.text = "余额：${it}钥匙"
                }
        }
    }

    private fun showPayment(composite: ProductComposite) {
        // Five types have dialogs though the pager has three pages, so a selected sound_wave or
        // text_bubble product still gets its dialog. Any other type returns without showing
        // anything.
        val dialog = when (composite.decoration.type) {
            "appearance_effect" -> AppearancePaymentDialog.create(composite)
            "avatar_widget" -> AvatarPaymentDialog.newInstance(composite)
            "mount" -> MountPaymentDialogFragment.newInstance(composite)
            "sound_wave" -> DecorationStoreSoundWavePaymentDialog.newInstance(composite)
            "text_bubble" -> DecorationPaymentDialog.newInstance(composite)
            else -> return
        }
        FragmentUtils.showDialog(dialog, dialog.javaClass, supportFragmentManager, false)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * created pages stay at STARTED.
     */
    class StorePagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = PAGE_TYPES.size

        /**
         * getCount is 3, so the pager never asks for a position past 2 and the throw is not
         * reached through it.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> DecorationStoreAvatarPageFragment()
            1 -> AppearanceStoreFragment()
            2 -> DecorationStoreMountPageFragment()
            else -> throw IllegalArgumentException()
        }

        override fun getPageTitle(position: Int): String = when (position) {
            0 -> "头像框"
            1 -> "进场特效"
            2 -> "座驾"
            else -> throw IllegalArgumentException()
        }
    }
}
