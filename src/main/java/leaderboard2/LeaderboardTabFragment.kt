/*
 * Shows a two-page leaderboard pager and is opened only through the companion start function.
 * start stashes optional period and isLastPeriod values in a single shared OnceBundle and passes
 * the tab choice as the fragment's "bundle_type" argument. When the view is created, the fragment
 * sets up window insets first and then the pager, which opens on the page chosen by that argument.
 * TabPagerAdapter supplies the fixed page order that the start-page mapping relies on.
 */
package leaderboard2

import androidx.core.view.WindowInsetsCompat
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.leaderboard.room.LeaderboardRoomFragment
import app.lanravel.real.ui.leaderboard.user.LeaderboardUserFragment
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.lanravel.binding.TabbedPagerBinding
import androidx.fragment.app.FragmentStatePagerAdapter
import app.support.WindowUtils
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.OnceBundle
import app.bitmap.codec.setAdapterWithPosition
import app.bitmap.codec.setWindowInsetsListener

class LeaderboardTabFragment : TrackedFragment(R.layout.fragment_leaderboard_tab) {

    private val binding by viewBinding(TabbedPagerBinding::bind)

    private fun setupViewPager() {
        binding.closeView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // requireArguments throws if the fragment has no arguments. A missing key, or any unknown
        // value such as "weekly", falls to page 0, the same page as "streamer". For example,
        // start(ctx, "room") stores "room", so the pager opens on page 1.
        val startPage = when (requireArguments().getString("bundle_type")) {
            "streamer" -> 0
            "room" -> 1
            else -> 0
        }
        // Building the adapter on childFragmentManager makes the page fragments children of this
        // fragment, so they are managed with it rather than with the activity.
        binding.viewPager.setAdapterWithPosition(TabPagerAdapter(childFragmentManager), startPage)
        // Called after the adapter is attached, so the tab strip is bound to a pager that already
        // has its pages.
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    private fun setupWindowInsets() {
        // lightStatusBar = false requests light status-bar icons, meant for a dark background
        // behind the toolbar.
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = false)
        binding.root.setWindowInsetsListener { _, insets ->
            // Push the toolbar below the top system inset
            binding.toolbarLayout.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            applyWindowInsets(insets, 0f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The insets listener is installed before the pager is built.
        setupWindowInsets()
        setupViewPager()
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the
     * other page stops at STARTED. The state adapter may destroy an off-screen page and keep only
     * its saved state.
     */
    class TabPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles here and fragments in getItem() must use the same position order as the startPage
         * mapping in setupViewPager. Any position outside 0..1 throws.
         */
        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "主播人气榜"
            1 -> "房间风云榜"
            else -> throw IllegalArgumentException()
        }

        /**
         * Each call builds a new fragment, because the state adapter calls getItem again whenever
         * it has to recreate a page.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> LeaderboardUserFragment.newInstance()
            1 -> LeaderboardRoomFragment.newInstance()
            else -> throw IllegalArgumentException()
        }

        /**
         * This must match the number of positions handled by getPageTitle() and getItem().
         */
        override fun getCount() = 2
    }

    companion object {
        /**
         * Lives in the companion object, so every instance and every start call share this one
         * holder, and each start call replaces the bundle stored before it.
         */
        private val onceBundle: OnceBundle = OnceBundle()
        fun start(context: Context, tab: String? = null,period:String? = null,isLastPeriod:Int? = null) {
            // A key is written only when its value is non-null, so a reader can tell "not given"
            // apart from any real value, including 0 for isLastPeriod.
            onceBundle.setBundle(Bundle().apply {
                if (period!=null) {
                    putString("period",period)
                }
                if (isLastPeriod!=null){
                    putInt("isLastPeriod",isLastPeriod)
                }
            })
            // The tab choice travels as a fragment argument, while period and isLastPeriod travel
            // only through onceBundle.
            FragmentLauncher
                .startFragment(
                    context,
                    LeaderboardTabFragment::class.java.name,
                    BaseActivity.createDefaultThemeBundle(),
                    Bundle().apply {
                        // An empty string is treated like null: no key is written, and
                        // setupViewPager falls back to page 0.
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
