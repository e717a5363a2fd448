/*
 * Shows a screen with a recharge page and, unless the build flavor hides withdrawal, a withdrawal
 * page in a swipeable pager with tabs. launch passes the starting tab index in the fragment
 * arguments. onViewCreated reads that index, applies status bar styling and insets, wires the
 * toolbar back button, then builds the pager. The adapter's page count decides both whether the
 * tab strip is shown and the range the starting index is clamped to.
 */
package wallet

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.TabPagerBinding
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.self.wallet.recharge.RechargeFragment
import app.lanravel.real.ui.self.wallet.withdrawal.WalletWithdrawFragment
import app.dialog2.TrackedFragment
import app.config.WithdrawalChannelConfig
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.tabs.PageTitleProvider
import app.tabs.TabLayoutMediator
import app.util.AppUtils
import app.util.FragmentLauncher
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max
import kotlin.math.min

class WalletTabFragment : TrackedFragment(R.layout.fragment_self_wallet_tab) {

    val binding: TabPagerBinding by viewBinding(TabPagerBinding::bind)
    private val tabMediator = TabLayoutMediator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to 0, and any out-of-range value is clamped later in
        // setupViewPager.
        val tabIndex = requireArguments().getInt(BUNDLE_KEY_TYPE, 0)

        setupWindowInsets()
        setupToolbar()
        setupViewPager(tabIndex)
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // The light status bar flag is true only outside night mode.
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = DeviceUtils.isNightMode(resources).not()
        )

        // Only the top padding changes, set to the status bar height so the content sits below it.
        // The other paddings keep their current values.
        binding.root.setWindowInsetsListener { v, insets ->
            v.setPadding(
                v.paddingLeft,
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                v.paddingRight,
                v.paddingBottom
            )
        }
    }

    fun setupViewPager(tabIndex: Int) {
        // The adapter is assigned before the mediator links the tab layout to the pager, so the
        // tabs are built against the real page count.
        val adapter = WalletTabAdapter(this)
        binding.viewPager.adapter = adapter
        tabMediator.setup(binding.tabLayout, binding.viewPager)
        tabMediator.attach()

        // With a single page there is nothing to switch between, so the tab strip is removed from
        // layout.
        binding.tabLayout.visibility = if (adapter.itemCount > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Clamps into 0..itemCount-1: with 1 page and tabIndex 1, min(0, 1) gives 0; with 2 pages,
        // tabIndex 5 gives 1 and tabIndex -3 gives 0.
        val currentTab = min(adapter.itemCount - 1, max(0, tabIndex))
        binding.viewPager.currentItem = currentTab
    }

    private fun onNavigationClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Position 0 is always recharge, and every other position is withdrawal, both for pages and
     * titles.
     */
    class WalletTabAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment), PageTitleProvider {

        override fun getItemCount(): Int {
            // When the flavor is in the hidden set, only position 0 exists, so only the recharge
            // page can be reached.
            return if (WithdrawalChannelConfig.HIDDEN_WITHDRAWAL_CHANNELS.contains(AppUtils.appFlavor)) {
                // 需要隐藏
                1
            } else {
                2
            }
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                RechargeFragment()
            } else {
                WalletWithdrawFragment()
            }
        }

        override fun getPageTitle(position: Int): String {
            return if (position == 0) {
                // Titles come from the application context, not the fragment's context.
                App.context.getString(R.string.recharge)
            } else {
                App.context.getString(R.string.with_draw)
            }
        }
    }

    companion object {

        private const val BUNDLE_KEY_TYPE = "bundle_type"

        /**
         * Opens this fragment by class name with the default theme bundle. The tab index is stored
         * unchecked and is clamped only when the pager is built.
         */
        fun launch(context: Context, tabIndex: Int) {
            FragmentLauncher.startFragment(
                context,
                WalletTabFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    putInt(BUNDLE_KEY_TYPE, tabIndex)
                }
            )
        }
    }
}
