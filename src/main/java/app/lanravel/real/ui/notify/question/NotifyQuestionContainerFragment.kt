/*
 * Shows a two-page pager of question notifications, with answerers at position 0 and questioners
 * at position 1, under a toolbar whose navigation button acts as back. onViewCreated sets up
 * window insets first, then the pager and tab mediator, and then starts a count request. That
 * request fetches the logged-in user on the IO dispatcher, saves the user to UserSession and
 * writes the answerer and questioner counts as subtitles on tabs 0 and 1. The optional path passed
 * to start selects which page opens first.
 */
package app.lanravel.real.ui.notify.question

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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import app.decor.UserProfile
import app.session.UserSession
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.tabs.PageTitleProvider
import app.tabs.TabLayoutMediator
import app.util.FragmentLauncher
import app.bitmap.codec.setWindowInsetsListener

class NotifyQuestionContainerFragment :
    TrackedFragment(R.layout.fragment_notify_common_tab) {

    companion object {
        /**
         * Launches this fragment through FragmentLauncher with the default theme bundle. A null or
         * empty path is left out of the arguments, so setupViewPager opens tab 0.
         */
        fun start(
            context: Context,
            path: String? = null
        ) {
            val fragmentName = NotifyQuestionContainerFragment::class.java.name
            val themeParams = BaseActivity.createDefaultThemeBundle()

            val arguments = Bundle().apply {
                if (!path.isNullOrEmpty()) {
                    putString("bundle_path", path)
                }
            }

            FragmentLauncher.startFragment(
                context, fragmentName, themeParams, arguments
            )
        }
    }

    /**
     * A single stateless binder passed to the viewBinding delegate.
     */
    private object FragmentBindingFactory : (View) -> TabPagerBinding {

        override fun invoke(view: View): TabPagerBinding {
            return TabPagerBinding.bind(view)
        }
    }

    private val binding: TabPagerBinding by viewBinding(FragmentBindingFactory)

    // 添加 TabLayoutMediator
    private val tabMediator = TabLayoutMediator()

    /**
     * Maps answererCount to tab 0 and questionerCount to tab 1, the same order the pager adapter
     * uses for its pages.
     */
    private class CountsCollector(
        private val fragment: NotifyQuestionContainerFragment
    ) : FlowCollector<UserProfile> {

        override suspend fun emit(value: UserProfile) {
            handleCounts(value)
        }

        private fun handleCounts(user: UserProfile) {
            fragment.setTabCount(0, user.answererCount)
            fragment.setTabCount(1, user.questionerCount)
        }
    }

    /**
     * A null, zero or negative count hides the subtitle. For example, a count of 5 shows "5",
     * while 0 sets the view to GONE and clears its text. If the tab or its subtitle_view is
     * missing, nothing changes.
     */
    private fun setTabCount(index: Int, count: Long?) {
        var text: String? = null
        if (count != null && count > 0) {
            text = count.toString()
        }

        val customView = binding.tabLayout.getTabAt(index)
        val parent = customView ?: return
        val tv = parent.findViewById<TextView>(R.id.subtitle_view) ?: return
        tv.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv.text = text
    }

    /**
     * The page set is fixed: position 0 is the answerers list, and every other position is the
     * questioners list. getItemCount limits positions to 0 and 1.
     */
    class NotifyQuestionPagerAdapter(fragment: Fragment)
        : BaseFragmentStateAdapter(fragment), PageTitleProvider {

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                NotifyQuestionPageFragment.newInstance("user_answerers")
            } else {
                NotifyQuestionPageFragment.newInstance("user_questioners")
            }
        }

        override fun getPageTitle(position: Int): String {
            return if (position == 0) {
                App.context.getString(R.string.notify_answer_to_me)
            } else {
                App.context.getString(R.string.notify_answers)
            }
        }

        override fun getItemCount(): Int = 2
    }

    /**
     * Runs in the view lifecycle scope, so collection is cancelled when the view is destroyed.
     */
    private fun observeCounts() {
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            // flowOn moves the network call and the session save onto the IO dispatcher. catch
            // only prints the error, so tabs keep no subtitle if the request fails.
            flow {
                val user = UserApi.getLoginUserInfo()
                    .single()
                // The session is saved before emit, so it is updated even if updating the tabs
                // does nothing.
                UserSession.getInstance().saveUser(user)
                emit(user)
            }
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(CountsCollector(this@NotifyQuestionContainerFragment))
        }
    }

    private fun setupViewPager() {
        binding.toolbar.setTitle(R.string.notify_question_matching)
        binding.toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }

        // The mediator is set up before the adapter is assigned, and attach is called only once
        // the adapter is set.
        tabMediator.setup(
            tabLayout = binding.tabLayout,
            viewPager = binding.viewPager
        )

        binding.viewPager.adapter = NotifyQuestionPagerAdapter(this)
        tabMediator.attach()

        val bundlePath = requireArguments().getString("bundle_path")
        // Only "user_questioners" selects page 1. Any other value, or a missing one, selects page
        // 0.
        val position = if (bundlePath == "user_questioners") 1 else 0
        binding.viewPager.setCurrentItem(position)
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // Light status bar icons are requested only when the device is not in night mode.
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )

        binding.root.setWindowInsetsListener { v, windows ->
            val insets = windows.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            // The root's top padding follows the system bar top inset, so content starts below the
            // status bar.
            v.updatePadding(top = insets.top)

            this@NotifyQuestionContainerFragment.applyWindowInsets(windows)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Insets and the pager are set up before observeCounts, so the tab layout already has its
        // mediator and adapter when the count request starts.
        setupWindowInsets()
        setupViewPager()
        observeCounts()
    }
}
