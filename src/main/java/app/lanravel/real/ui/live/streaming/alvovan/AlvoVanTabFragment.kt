/*
 * Hosts a two-tab screen inside the fragment's own container: a long-image description tab and a
 * leaderboard tab. The screen is launched through `open`, which can pass a "bundle_type" argument
 * naming the tab to show first. `onViewCreated` applies status-bar insets, binds the close and
 * send buttons, and then builds the tabs. From then on, every tab change reported by `tabLayout`
 * goes through `switchTab`, which updates the tab selection flags and slides the indicator. The
 * send button turns the current live UUID and two configured gift IDs into a deep link.
 */
package app.lanravel.real.ui.live.streaming.alvovan

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.service.LiveService
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.config.ServiceConfigStore
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import alvovan.LiveAlvoVanLongImageFragment
import app.bitmap.codec.setWindowInsetsListener
import app.lanravel.binding.LeaderboardActivityBinding
import app.support.WindowUtils
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.session.DeepLinkRouter
import androidx.core.view.WindowInsetsCompat

class AlvoVanTabFragment : TrackedFragment(R.layout.fragment_live_honor_guest_tab) {

    val binding by viewBinding(LeaderboardActivityBinding::bind)

    /**
     * Starts at the description tab. `setupTabs` overwrites it from the arguments, and every
     * `switchTab` call overwrites it again.
     */
    private var selectedTabId = R.id.desc_view

    companion object {
        fun open(context: Context, tab: String? = null) {
            FragmentLauncher.startFragment(
                context,
                AlvoVanTabFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    // A null or empty tab leaves the key out entirely, so `setupTabs` falls back
                    // to the description tab.
                    if (!tab.isNullOrEmpty()) {
                        putString("bundle_type", tab)
                    }
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        bindClickListeners()
        // Passing `childFragmentManager` makes the tab fragments children of this fragment, placed
        // in `fragment_container` inside its layout.
        setupTabs(childFragmentManager)
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = false)
        val root = binding.root
        root.setWindowInsetsListener { _, windowInsetsCompat ->
            binding.closeView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // `getInsetsIgnoringVisibility` keeps the close button below the status-bar area
                // even while the bar is hidden.
                topMargin = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            }

            binding.toolbarPlaceHolder.updateLayoutParams {
                // `getInsets` returns a zero top inset when the status bar is hidden, so the
                // placeholder then collapses.
                height = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }

            applyWindowInsets(windowInsetsCompat, 0f)
        }
    }

    private fun bindClickListeners() {
        with(binding) {
            closeView.setOnClickListener {
                // Going through the back dispatcher lets any registered back callbacks run before
                // the screen closes.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            sendHonorView.setOnClickListener {
                val liveUuid = LiveService.instance.streamingRepository?.liveUuid
                // Without a live UUID no link is built; a toast is shown instead.
                if (liveUuid.isNullOrEmpty()) {
                    ToastUtils.showMessage("当前不在直播间内")
                    return@setOnClickListener
                }
                val uri = DeepLinkRouter.UriBuilder.buildLiveUri(
                    liveUuid,
                    ServiceConfigStore.constant.alvoVanGiftCategoryUuid,
                    ServiceConfigStore.constant.alvoVanGiftUuid
                )
                DeepLinkRouter.handleDeepLink(requireContext(), uri)
            }
        }
    }

    /**
     * Only `desc_view` and `leaderboard_view` change the `isSelected` flags. Any other ID leaves
     * the flags unchanged but still re-anchors the indicator to that ID.
     */
    fun switchTab(tabId: Int) {
        this.selectedTabId = tabId
        when (tabId) {
            R.id.desc_view -> {
                binding.descView.isSelected = true
                binding.leaderboardView.isSelected = false
            }

            R.id.leaderboard_view -> {
                binding.descView.isSelected = false
                binding.leaderboardView.isSelected = true
            }
        }
        val rootView = binding.tabView
        // This must run before the constraints change so the change is animated over 200 ms rather
        // than applied instantly.
        TransitionManager.beginDelayedTransition(
            rootView,
            AutoTransition().apply {
                duration = 200L
            })

        // Move the indicator under the selected tab
        ConstraintSet().apply {
            clone(binding.tabView)
            // For example, with `leaderboard_view` both edges of the indicator attach to that
            // tab's left and right edges, which centres it beneath that tab.
            connect(binding.indicatorView.id, ConstraintSet.LEFT, tabId, ConstraintSet.LEFT, 0)
            connect(binding.indicatorView.id, ConstraintSet.RIGHT, tabId, ConstraintSet.RIGHT, 0)
            applyTo(binding.tabView)
        }
    }

    fun setupTabs(manager: FragmentManager) {
        // Returns early once tabs exist, so tabs are never added a second time.
        if (!binding.tabLayout.isTabEmpty()) return

        // "leaderboard" selects the leaderboard tab. "index", any other value, or a missing key
        // selects the description tab.
        selectedTabId = when (requireArguments().getString("bundle_type")) {
            "leaderboard" -> R.id.leaderboard_view
            "index" -> R.id.desc_view
            else -> R.id.desc_view
        }

        binding.tabLayout.attachFragmentManager(manager, R.id.fragment_container)
            .addTab(R.id.desc_view, LiveAlvoVanLongImageFragment::class.java, null)
            .addTab(R.id.leaderboard_view, LiveAlvoVanLeaderboardFragment::class.java, null)
            .setTabChangeListener2 { tabId -> switchTab(tabId) }

        // This runs after the change listener is registered, so the initial selection is made with
        // the listener already in place.
        binding.tabLayout.setCurrentTab(selectedTabId)
    }
}
