/*
 * Shows a two-page tab screen of unlock notifications under a toolbar, and puts a count from the
 * logged-in user's profile under each tab title. onViewCreated runs three steps in order: system
 * bar and inset setup, then tab and pager wiring, then a coroutine that fetches the user off the
 * main thread, saves it to the session and writes both counts. The start helper opens the screen
 * through FragmentLauncher with an optional path that picks the first page shown.
 */
package app.lanravel.real.ui.notify.unlocked

import adapter.BaseFragmentStateAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.TabPagerBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import app.util.FragmentLauncher
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.tabs.PageTitleProvider
import app.tabs.TabLayoutMediator
import app.session.UserSession
import app.bitmap.codec.setWindowInsetsListener

class NotifyUnlockTabFragment: TrackedFragment(R.layout.fragment_notify_common_tab) {

    private val binding by viewBinding(TabPagerBinding::bind)

    private val tabHelper = TabLayoutMediator()

    /**
     * Position 0 pages the "user_unlocked_me_users" path and position 1 the "user_unlocked_users"
     * path. Any other position throws, so getItemCount and both when blocks must change together.
     */
    class UnlockTabsAdapter(fragment: Fragment) : BaseFragmentStateAdapter(fragment),
        PageTitleProvider{

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when(position){
                0 -> NotifyUnlockPageFragment.newInstance("user_unlocked_me_users")
                1 -> NotifyUnlockPageFragment.newInstance("user_unlocked_users")
                else -> throw IllegalArgumentException()
            }
        }

        override fun getPageTitle(position: Int): String {
            return when(position){
                0 -> App.context.getString(R.string.notify_unlock_to_me)
                1 -> App.context.getString(R.string.notify_unlocks)
                else -> throw IllegalArgumentException()
            }
        }
    }

    private fun setTabSubtitle(position: Int, count: Long?) {
        // Only positive counts are shown; otherwise the subtitle is hidden
        val subtitle: CharSequence? = if (count != null && count > 0L) count.toString() else null
        val tab = binding.tabLayout.getTabAt(position)
        // Returns without changes when there is no tab at that position or the tab has no
        // subtitle_view.
        val subtitleView = tab?.findViewById<TextView>(R.id.subtitle_view) ?: return
        subtitleView.apply {
            visibility = if (!subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = subtitle
        }
    }

    private fun observeUnlockCounts() {
        // The coroutine runs in the view lifecycle's scope, so leaving the view cancels the
        // request before collect can touch a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                // single expects exactly one emitted user. This failure and any network error are
                // printed by catch, and the subtitles stay hidden.
                val user = UserApi.getLoginUserInfo().single()
                // The session is updated before the counts are shown.
                UserSession.getInstance().saveUser(user)
                emit(user)
            }.flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { user ->
                    setTabSubtitle(0, user.secretUnlockedByOthersCount)
                    setTabSubtitle(1, user.secretUnlockedCount)
                }
        }
    }

    private fun setupTabs(){
        binding.toolbar.setTitle(R.string.notify_unlock)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        tabHelper.setup(binding.tabLayout, binding.viewPager)
        (binding.viewPager).adapter = UnlockTabsAdapter(this)
        // attach is called only after the adapter has been assigned.
        tabHelper.attach()
        (requireArguments().getString("bundle_path")).let {
            // Only "user_unlocked_users" opens page 1. A missing path or any other value opens
            // page 0. requireArguments throws if the fragment has no arguments.
            binding.viewPager.setCurrentItem(if(it == "user_unlocked_users") 1 else 0)
        }
    }

    private fun onNavigationClick(view: View){
        // Back goes through the activity's dispatcher, so any registered back callbacks run first.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupWindowInsets(){
        // Dark status bar icons are requested only in day mode.
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        binding.root.setWindowInsetsListener { v, insets ->
            val insetsTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // The top padding equals the system bar's top inset, so a 24px status bar gives 24px
            // padding and keeps the toolbar below it.
            v.updatePadding(top = insetsTop)
            applyWindowInsets(insets)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupTabs()
        observeUnlockCounts()
    }

    companion object {
        fun start(context: Context, path: String? = null) {
            val className = NotifyUnlockTabFragment::class.java.name
            val bundle = BaseActivity.createDefaultThemeBundle()
            val userArguments = Bundle()
            // A null or empty path is left out, so setupTabs falls back to page 0.
            if(!path.isNullOrEmpty())
                userArguments.putString("bundle_path", path)
            FragmentLauncher.startFragment(context, className, bundle, userArguments)
        }
    }
}
