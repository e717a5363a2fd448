/*
 * Shows the decoration categories as seven tabs over a ViewPager, with a toolbar back button and a
 * button that opens DecorationStoreActivity. onCreate first sets up edge-to-edge system bars and
 * inset handling, then wires the toolbar, store button, pager adapter and tab strip. The adapter
 * maps each position to a fresh category fragment and a matching title.
 */
package app.lanravel.real.ui.decoration.self

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.decoration.appearance.SelvaViaAppearanceFragment
import norsalio.AvatarDecorationFragment
import app.lanravel.binding.TabPagerBinding2
import cyrelix.SelvaViaMountFragment
import androidx.fragment.app.FragmentPagerAdapter
import mimeno.SelvaViaGuardFragment
import selvavia.TextBubblePageFragment
import zaltalix.ZaltaLixFragment
import app.decoration.SelvaViaSoundWaveFragment
import app.support.WindowUtils
import app.dialog2.applyWindowInsets
import app.bitmap.codec.setWindowInsetsListener

class SelvaViaActivity : BaseActivity(R.layout.activity_self_decoration) {

    /**
     * Binds lazily to the first child of the content view, which exists only after the layout
     * passed to the BaseActivity constructor is inflated; NONE is enough since only the main
     * thread touches it.
     */
    private val binding: TabPagerBinding2 by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        TabPagerBinding2.bind(contentView)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SelvaViaActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the activities
            // above it finished and is reused instead of a new one being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first access to binding happens here, so this must follow super.onCreate, which
        // inflates the layout.
        setupEdgeToEdge()
        initViews()
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.decorationView.setOnClickListener(::onStoreClick)
        binding.viewPager.adapter = DecorationPagerAdapter(supportFragmentManager)
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    private fun onNavigationClick(v: View) {
        // Routed through the dispatcher so any registered back callbacks run before the activity
        // finishes.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onStoreClick(v: View) {
        DecorationStoreActivity.start(this)
    }

    private fun setupEdgeToEdge() {
        WindowUtils.setupSystemBars(window, lightStatusBar = false)

        binding.root.setWindowInsetsListener { _, insets ->
            // Fit 状态栏
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Pushes the toolbar below the status bar by its height, because edge-to-edge
                // draws content under it.
                topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }

            applyWindowInsets(insets)
        }
    }

    class DecorationPagerAdapter(fragmentManager: FragmentManager)
        : FragmentPagerAdapter(fragmentManager, 1) {

        override fun getCount(): Int {
            // Must equal the number of cases in getItem and getPageTitle; position 7 or above
            // throws.
            return 7
        }

        /**
         * Called only when the FragmentManager holds no fragment for this position, so each call
         * builds a new instance.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AvatarDecorationFragment()
                1 -> SelvaViaAppearanceFragment()
                2 -> SelvaViaMountFragment()
                3 -> SelvaViaGuardFragment()
                4 -> SelvaViaSoundWaveFragment()
                5 -> TextBubblePageFragment()
                6 -> ZaltaLixFragment()
                else -> throw IllegalArgumentException()
            }
        }

        override fun getPageTitle(position: Int): String {
            // Indexes line up with getItem, so tab 0's title belongs to AvatarDecorationFragment,
            // and so on.
            return when (position) {
                0 -> "头像框"
                1 -> "进场特效"
                2-> "座驾"
                3 -> "双人座驾"
                4 -> "声波"
                5 -> "语聊气泡"
                6 -> "沙发"
                else -> throw IllegalArgumentException()
            }
        }
    }
}
