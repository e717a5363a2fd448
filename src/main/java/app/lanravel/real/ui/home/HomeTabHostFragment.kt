/*
 * Hosts the home screen's four bottom-navigation tabs, each a child fragment swapped into one
 * container, and routes deep links to the matching tab. onViewCreated sets insets, registers the
 * tabs, picks the start tab from remote config, handles any pending link, and then observes the
 * activity-scoped HomeViewModel. Each resume fetches notifications and passes them to the view
 * model, whose counts drive the notify badge. The companion's onceBundle is shared mutable state
 * that handleDeepLink reads.
 */
package app.lanravel.real.ui.home

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.config.ServiceConfigStore
import app.dialog2.TrackedFragment
import app.flow.catchNetwork
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentHomeTabHostBinding
import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.ui.livehome.LiveTabFragment
import app.lanravel.real.ui.notify.NotifyFragment
import app.lanravel.real.ui.recommend.RecommendFragment
import app.util.OnceBundle
import flows.collectIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import tabs.TabHost
import mine2.SelfFragment
import androidx.core.view.WindowInsetsCompat

class HomeTabHostFragment : TrackedFragment(R.layout.fragment_home_tab_host) {

    companion object {
        /**
         * Kept in the companion, so it outlives any one fragment instance and any code can set it
         * before handleDeepLink runs.
         */
        var onceBundle = OnceBundle()
    }

    private val binding by viewBinding(FragmentHomeTabHostBinding::bind)
    private val viewModel by activityViewModels<HomeViewModel>()

    private fun observeViewModelState() {
        // 通知计数
        viewModel.notifyCounts.collectIn(this) {
            // The badge shows when the three counts sum above zero; for example, 0 answers, 2
            // unlocks and 0 chats give 2, so it is visible.
            binding.navigation.navigationNotifyCountView.isVisible = it.run {
                answerCount + unlockCount + chatCount
            } > 0
        }

        // DeepLink事件
        viewModel.appLinkEvent.collectIn(this, Lifecycle.State.STARTED) {
            handleDeepLink()
        }

        viewModel.jumpToHomeEvent.collectIn(this) {
            binding.tabHostLayout.setCurrentTab(binding.navigation.liveTab.id)
        }
    }

    private fun setupWindowInsets() {
        val root = binding.root
        root.setWindowInsetsListener { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The navigation-bar height becomes bottom padding, which keeps the tab bar clear of
            // the system bar.
            binding.tabHostLayout.updatePadding(bottom = insets.bottom)
        }
    }

    private fun setupTabs() {
        val navigation = binding.navigation
        val navigationTabs = arrayOf(
            navigation.liveIcon,
            navigation.discoveryIcon,
            navigation.notifyIcon,
            navigation.userIcon
        )

        binding.tabHostLayout.apply {
            // The container must be attached before tabs are added or selected, because each tab's
            // fragment goes into fragmentContainer through the child fragment manager.
            attachFragmentManager(childFragmentManager, binding.fragmentContainer.id)
            addTabInfo(TabHost.TabInfo(navigation.liveTab.id, LiveTabFragment::class.java, null))
            addTabInfo(TabHost.TabInfo(navigation.discoveryTab.id, RecommendFragment::class.java, null))
            addTabInfo(TabHost.TabInfo(navigation.notifyTab.id, NotifyFragment::class.java, null))
            addTabInfo(TabHost.TabInfo(navigation.userTab.id, SelfFragment::class.java, null))
            setTabChangeListener2 { tabId ->
                val iconId = when (tabId) {
                    navigation.liveTab.id -> navigation.liveIcon.id
                    navigation.discoveryTab.id -> navigation.discoveryIcon.id
                    navigation.notifyTab.id -> navigation.notifyIcon.id
                    navigation.userTab.id -> navigation.userIcon.id
                    else -> throw IllegalStateException()
                }
                navigationTabs.forEach { it.isActivated = it.id == iconId }
            }
            setTabClickListener2(object : TabHost.OnTabClickListener {
                override val allowTabChanged: (Int) -> Boolean = { true }
                // Tapping the tab that is already selected asks for a refresh of that tab instead
                // of a switch.
                override val onSameTabClicked: (Int) -> Unit = { tabId ->
                    viewModel.emitRefresh(tabId)
                }
                override val onTabClick: (View) -> Unit = {}
            })
        }
        val constantInfo = ServiceConfigStore.constant
        // Any value other than "discovery" falls back to the live tab.
        val tab = when (constantInfo.homeEntryTab) {
            "discovery" -> navigation.discoveryTab.id
            "live" -> navigation.liveTab.id
            else -> navigation.liveTab.id
        }
        binding.tabHostLayout.setCurrentTab(tab)
    }

    private fun handleDeepLink() {
        // bundle hands out the stored bundle once, so a second call here (from onViewCreated or the
        // event collector) returns early instead of handling the same link again.
        val bundle = onceBundle.bundle ?: return
        // Links without a BUNDLE_URI are dropped, and an unrecognised host switches no tab.
        val uri = bundle.getParcelable<Uri>("BUNDLE_URI") ?: return

        when (uri.host) {
            "live_list" -> {
                // Only the live list forwards the bundle and emits a path event before switching,
                // so LiveTabFragment can act on the rest of the link.
                LiveTabFragment.setOnceBundle(bundle)
                viewModel.emitAppLinkPathEvent()
                binding.tabHostLayout.setCurrentTab(binding.navigation.liveTab.id)
            }
            "discovery" -> {
                binding.tabHostLayout.setCurrentTab(binding.navigation.discoveryTab.id)
            }
            "notifications", "message_threads" -> {
                binding.tabHostLayout.setCurrentTab(binding.navigation.notifyTab.id)
            }
            "user" -> {
                binding.tabHostLayout.setCurrentTab(binding.navigation.userTab.id)
            }
        }
    }

    // 刷新通知计数
    override fun onResume() {
        super.onResume()
        collectNotifications()
    }

    private fun collectNotifications() {
        // The fetch is tied to the view lifecycle, so it is cancelled with the view, and a new one
        // starts on every resume.
        viewLifecycleOwner.lifecycleScope.launch {
            NotificationApi.fetchNotifications()
                .flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect {
                    viewModel.updateNotifyCounts(it)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        setupTabs()
        // This runs after setupTabs so the tab ids and container exist; appLinkEvent covers links
        // that arrive later.
        handleDeepLink()
        observeViewModelState()
    }
}
