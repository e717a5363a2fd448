package leaderboard2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.leaderboard.room.LeaderboardRoomFragment
import app.lanravel.real.ui.leaderboard.user.LeaderboardUserFragment
import app.dialog2.TrackedFragment
import base.applyWindowInsets
import databinding.FragmentLeaderboardTabBinding
import fragments.util.e0_2
import support.applyWindowFlags
import support.viewBinding
import app.util.FragmentLauncher
import app.util.OnceBundle
import views.setAdapterWithPosition
import views.setWindowInsetsListener
import x0.x1_2

class LeaderboardTabFragment : TrackedFragment(R.layout.fragment_leaderboard_tab) {

    private val binding by viewBinding(FragmentLeaderboardTabBinding::bind)

    private fun setupViewPager() {
        binding.closeView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // The "bundle_type" value "streamer" opens page 0 and "room" opens page 1. A missing or
        // unknown value also opens page 0, and start() leaves the key out when tab is null or
        // empty.
        val startPage = when (requireArguments().getString("bundle_type")) {
            "streamer" -> 0
            "room" -> 1
            else -> 0
        }
        binding.viewPager.setAdapterWithPosition(TabPagerAdapter(childFragmentManager), startPage)
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    private fun setupWindowInsets() {
        requireActivity().window.applyWindowFlags(statusBarLight = false)
        binding.root.setWindowInsetsListener { _, insets ->
            // Push the toolbar below the top system inset
            binding.toolbarLayout.updatePadding(top = insets.g(x1_2.m_2.e()).b)
            applyWindowInsets(insets, 0f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupViewPager()
    }

    class TabPagerAdapter(fragmentManager: FragmentManager) :
        e0_2(fragmentManager, 1) {
        /**
         * Titles here and fragments in r() must use the same position order as the startPage
         * mapping in setupViewPager. Any position outside 0..1 throws.
         */
        override fun f(position: Int) = when (position) {
            0 -> "主播人气榜"
            1 -> "房间风云榜"
            else -> throw IllegalArgumentException()
        }

        override fun r(position: Int) = when (position) {
            0 -> LeaderboardUserFragment.newInstance()
            1 -> LeaderboardRoomFragment.newInstance()
            else -> throw IllegalArgumentException()
        }

        /**
         * This must match the number of positions handled by f() and r().
         */
        override fun getCount() = 2
    }

    companion object {
        /**
         * One instance lives in the companion object, so every launch shares it. Each start() call
         * hands it a new Bundle.
         */
        private val onceBundle: OnceBundle = OnceBundle()
        /**
         * period and isLastPeriod travel through onceBundle, not the fragment arguments. Each is
         * stored only when non-null, so readers must treat a missing key as absent.
         */
        fun start(context: Context, tab: String? = null,period:String? = null,isLastPeriod:Int? = null) {
            onceBundle.setBundle(Bundle().apply {
                if (period!=null) {
                    putString("period",period)
                }
                if (isLastPeriod!=null){
                    putInt("isLastPeriod",isLastPeriod)
                }
            })
            FragmentLauncher
                .startFragment(
                    context,
                    LeaderboardTabFragment::class.java.name,
                    BaseActivity.createDefaultThemeBundle(),
                    Bundle().apply {
                        if (!tab.isNullOrEmpty()) {
                            putString("bundle_type", tab)
                        }
                    }
                )
        }

        fun getOnceBundle():OnceBundle{
            return onceBundle
        }
    }
}
