/*
 * Shows a two-tab screen of followers and followed users, each page an ObveVexPageFragment built
 * from a path key. launch stores the optional key under "bundle_path" and opens this fragment
 * through FragmentLauncher. onViewCreated then sets the status bar padding, links the TabLayout to
 * the ViewPager2, selects the starting tab from that key, and fetches the logged-in user once to
 * fill the tab count labels. Those labels are looked up on existing tabs, so setupTabs must run
 * before observeFollowCounts.
 */
package app.lanravel.real.ui.notify.follow

import androidx.core.view.WindowInsetsCompat
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.tabs.PageTitleProvider
import app.tabs.TabLayoutMediator
import app.lanravel.binding.TabPagerBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.session.UserSession
import app.util.FragmentLauncher
import adapter.BaseFragmentStateAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * 关注标签页容器 Fragment
 * 包含"关注的人"和"关注者"两个 Tab
 * 承载 ObveVexPageFragment 作为子页面
 */
class ObveVexTabFragment : TrackedFragment(R.layout.fragment_notify_common_tab) {

    companion object {
        /**
         * 启动关注列表 Tab 页面
         * @param context 上下文
         * @param point 初始显示的 Tab：
         *   - "user_followers" → 关注者（第1个Tab，index=0）
         *   - "user_followings" → 关注的人（第2个Tab，index=1）
         */
        fun launch(context: Context, point: String? = null) {
            val fragmentName = ObveVexTabFragment::class.java.name
            val defaultBundle = BaseActivity.createDefaultThemeBundle()
            val dataBundle = Bundle()
            // A null or empty point leaves "bundle_path" unset, and setupTabs then falls back to
            // index 0.
            if (!point.isNullOrEmpty()) {
                dataBundle.putString("bundle_path", point)
            }
            FragmentLauncher
                .startFragment(context, fragmentName, defaultBundle, dataBundle)
        }
    }

    private val binding by viewBinding(TabPagerBinding::bind)
    private val tabMediator = TabLayoutMediator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupTabs()
        observeFollowCounts()
    }

    // ========== Initialization ==========

    private fun setupTabs() {
        binding.toolbar.setTitle(R.string.notify_follow)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // Setup TabLayout + ViewPager2
        tabMediator.setup(binding.tabLayout, binding.viewPager)
        // The adapter is set between setup and attach on the mediator, so it is already in place
        // when attach runs.
        binding.viewPager.adapter = NotifyTabPagerAdapter(this)
        tabMediator.attach()
        
        // 根据传入的 point 参数设置初始显示的 Tab
        // point = "user_followers" 表示要显示"关注者"（第1个Tab，index=0）
        // point = "user_followings" 表示要显示"关注的人"（第2个Tab，index=1）
        val point = requireArguments().getString("bundle_path")
        // Only "user_followings" moves the start away from index 0; "user_followers", any other
        // string and a missing key all give 0.
        val initialTab = when (point) {
            "user_followers" -> 0   // 第1个Tab：关注者
            "user_followings" -> 1  // 第2个Tab：关注的人
            else -> 0               // 默认显示第1个Tab：关注者
        }
        // The one-argument ViewPager2 call scrolls smoothly to the page.
        binding.viewPager.setCurrentItem(initialTab)
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources),
        )
        // Top padding is replaced on every inset dispatch rather than added to, so repeated
        // callbacks do not stack up; the other three paddings are kept as they are.
        binding.root.setWindowInsetsListener { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, statusBarHeight, view.paddingRight, view.paddingBottom)
            applyWindowInsets(insets)
        }
    }

    // ========== Data Observation ==========

    /**
     * 观察关注数量变化并更新 Badge
     * - Tab 0（关注者）：显示 followerCount 粉丝数
     * - Tab 1（关注的人）：显示 followingCount 关注数
     * 数量为 0 时隐藏 Badge
     */
    fun observeFollowCounts() {
        // Scoped to the view lifecycle, so the request is cancelled when the view is destroyed and
        // setTabBadge never runs against a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // 从服务端重新获取用户信息
            flow {
                // single() needs exactly one value; a flow with none or several throws, and the
                // empty catch below drops that error, leaving the labels as they were. The user is
                // saved on the IO dispatcher before being emitted to the main-thread collector.
                val userInfo = UserApi.getLoginUserInfo().single()
                UserSession.getInstance().saveUser(userInfo)
                emit(userInfo)
            }.flowOn(Dispatchers.IO).catch { }.collect { userInfo ->
                setTabBadge(0, userInfo.followerCount)
                setTabBadge(1, userInfo.followingCount)
            }
        }
    }

    /**
     * 在对应 Tab 的 subtitle_view 上显示数量
     */
    fun setTabBadge(position: Int, count: Long?) {
        // 格式化数量：> 0 显示数字，否则为空并隐藏
        val text = when {
            // Example: a count of 12 gives "12"; 0, a negative value or null gives null, which
            // hides the label.
            count != null && count > 0 -> count.toString()
            else -> null
        }

        // Positions outside the tab range, or tabs without a subtitle_view, yield null, and the
        // safe calls then do nothing.
        val tab = binding.tabLayout.getTabAt(position)
        tab?.findViewById<TextView>(R.id.subtitle_view)?.apply {
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            this.text = text
        }
    }

    // ========== Adapter ==========

    class NotifyTabPagerAdapter(fragment: Fragment) :
        BaseFragmentStateAdapter(fragment),
        PageTitleProvider {

        /**
         * Two pages, matching the two path keys handled in createFragment and setupTabs.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // 第1个Tab：关注者（粉丝）
                    ObveVexPageFragment.newInstance("user_followers")
                }
                else -> {
                    // 第2个Tab：关注的人
                    ObveVexPageFragment.newInstance("user_followings")
                }
            }
        }

        /**
         * Titles come from App.context, not from the fragment. Any position other than 0 gets the
         * followings title, mirroring the else branch of createFragment.
         */
        override fun getPageTitle(position: Int): String {
            return when (position) {
                0 -> App.context.getString(R.string.notify_followers)
                else -> App.context.getString(R.string.notify_followings)
            }
        }
    }
}
