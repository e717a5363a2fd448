/*
 * Bottom sheet with three tabbed pages for a live room: online viewers keyed by the live id, then
 * contribution and streamer leaderboards keyed by the room id. Both ids and an optional start tab
 * come from arguments set by newInstance. They are read in onViewCreated before the pager is
 * built, because the adapter's getItem reads the ids. A tip view is shown only on the leaderboard
 * tabs and opens a help web page. The online page reports its total through onTotalCountChanged,
 * which writes the count into the first tab's subtitle, and onDialogCreated sizes and styles the
 * sheet window.
 */
package app.solvivex

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.TabbedViewPagerBinding
import app.lanravel.real.ui.live.page.rank.LiveLeaderBoardPageFragment
import app.lanravel.real.ui.live.page.viewer.LiveOnlineUserPageFragment
import app.lanravel.real.ui.web.WebViewActivity
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import com.google.android.material.bottomsheet.BottomSheetDialog
import compat.ColorCompat
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import androidx.fragment.app.FragmentPagerAdapter
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding

class SolreRaTabDialog : BottomSheetPage(R.layout.dialog_live_viewer_tab),
    LiveOnlineUserPageFragment.OnTotalCountListener {

    companion object {

        private const val BUNDLE_LIVE_UUID = "bundle_live_uuid"
        private const val BUNDLE_ROOM_UUID = "bundle_room_uuid"
        private const val BUNDLE_INDEX = "bundle_index"

        fun newInstance(
            liveUuid: String,
            roomUuid: String,
            index: Int? = null,
        ): SolreRaTabDialog {
            return SolreRaTabDialog().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_LIVE_UUID, liveUuid)
                    putString(BUNDLE_ROOM_UUID, roomUuid)

                    // Without an index the key is left out, and onViewCreated opens tab 0.
                    if (index != null) {
                        putInt(BUNDLE_INDEX, index)
                    }
                }
            }
        }

    }

    /**
     * Assigned in onViewCreated before setupViewPager runs, and read by ViewerPagerAdapter.getItem
     * when pages are created.
     */
    private lateinit var liveUuid: String
    private lateinit var roomUuid: String

    private val binding: TabbedViewPagerBinding by viewBinding(TabbedViewPagerBinding::bind)

    private fun setupViewPager(index: Int) {
        binding.viewPager.adapter = ViewerPagerAdapter(childFragmentManager)

        binding.tabLayout.setViewPager(binding.viewPager)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                val dialog = dialog

                // The dialog is read at selection time, and only a BottomSheetDialog's behavior is
                // passed on with the new position.
                if (dialog is BottomSheetDialog) {
                    dialog.behavior?.let { behavior ->
                        binding.viewPager.updateNestedScrollingChild(behavior, position)
                    }
                }

                updateTipsVisibility(position)
            }

        })

        binding.viewPager.setCurrentItem(index)

        // Called directly because selecting the page that is already current, such as tab 0 on a
        // new pager, dispatches no onPageSelected.
        updateTipsVisibility(index)
    }

    private fun updateTipsVisibility(index: Int) {
        // Tips show on the two leaderboard tabs (1 and 2) and hide on the online viewer tab (0).
        val visible = index == 1 || index == 2

        binding.tipsView.isVisible = visible
    }

    /**
     * 对话框窗口创建完成的回调
     */
    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If either view is missing the method returns early, skipping the sizing, background and
        // system bar setup below.
        val coordinator = (dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator))
            ?: return

        val bottomSheetView =
            (dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet))
                ?: return

        // 协调布局尺寸变化时，按其高度重新计算底部面板高度与折叠高度
        coordinator.addOnLayoutChangeListener { coordinatorView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newHeight = ((bottom - top) / 1.6f).toInt()

            bottomSheetView.setHeight(newHeight)

            dialog.behavior.setPeekHeightIfChanged(newHeight)
        }

        bottomSheetView.background = CornerSurfaceDrawable(
            requireContext(),
            backgroundColor = ColorCompat.getColor(binding.root.context, R.color.theme_surface)
        )

        // Navigation bar icons are dark only in portrait.
        WindowUtils.setupSystemBars(
            dialog.window,
            navigationBarColor = Color.TRANSPARENT,
            lightNavigationBar = !DeviceUtils.isLandscape(resources)
        )
    }

    fun updateViewerCount(totalCount: Int) {
        // Only the first tab, the online viewer tab, carries the count; if that tab or its
        // subtitle view is missing, nothing changes. A count of zero or less hides the subtitle,
        // though its text is still updated.
        binding.tabLayout.getTabAt(0)?.apply {
            val subtitleView = findViewById<TextView>(R.id.subtitle_view)
                ?: return

            subtitleView.isVisible = totalCount > 0
            subtitleView.text = totalCount.toString()
        }
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = requireArguments()

        // requireNotNull throws if an id is missing from the arguments.
        liveUuid = requireNotNull(arguments.getString(BUNDLE_LIVE_UUID))
        roomUuid = requireNotNull(arguments.getString(BUNDLE_ROOM_UUID))

        setupViewPager(arguments.getInt(BUNDLE_INDEX, 0))

        binding.tipsView.setOnClickListener {
            openHelpPage()
        }
    }

    override fun onTotalCountChanged(totalCount: Int) {
        updateViewerCount(totalCount)
    }

    private fun openHelpPage() {
        WebViewActivity.start(requireContext(), "https://api.host.example/h5/pages/65ezgw", true)
    }

    /**
     * Always holds three pages; positions outside 0 to 2 throw in both getItem and getPageTitle.
     */
    inner class ViewerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {

        override fun getCount(): Int {
            return 3
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> LiveOnlineUserPageFragment.newInstance(liveUuid)

                1 -> LiveLeaderBoardPageFragment.newContributeInstance(roomUuid)

                2 -> LiveLeaderBoardPageFragment.newStreamerInstance(roomUuid)

                else -> throw IllegalStateException()
            }
        }

        override fun getPageTitle(position: Int): String {
            return when (position) {
                0 -> App.context.getString(R.string.viewer_online)

                1 -> App.context.getString(R.string.viewer_contribute)

                2 -> App.context.getString(R.string.viewer_popular)

                else -> throw IllegalStateException()
            }
        }

    }

}
