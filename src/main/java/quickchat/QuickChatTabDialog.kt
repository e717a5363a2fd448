/*
 * Shows a bottom-sheet dialog holding three swipeable quick-chat pages (text, image, audio) under
 * a tab strip, plus a close button. onViewCreated wires the pager, its tabs and the close action
 * from the inflated layout. onDialogCreated styles the Material sheet itself: it sizes it from the
 * coordinator's height, gives it a rounded surface background and sets the system bars. On each
 * page change the sheet's behavior and the new position are handed to the pager.
 */
package quickchat

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.R
import app.lanravel.real.ui.message.quickchat.page.audio.MessageQuickChatAudioPageFragment
import app.lanravel.real.ui.message.quickchat.page.image.MessageQuickChatImagePageFragment
import app.lanravel.real.ui.message.quickchat.page.text.MessageQuickChatTextPageFragment
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialog2.SoftInputBottomSheetPage
import app.lanravel.binding.TabPagerSheetBinding
import app.drawable.CornerSurfaceDrawable
import com.google.android.material.bottomsheet.bindBottomSheetBehavior
import androidx.fragment.app.FragmentPagerAdapter
import app.support.WindowUtils
import app.support.viewBinding
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged

class QuickChatTabDialog : SoftInputBottomSheetPage(R.layout.dialog_message_quick_chat_tab) {

    private val binding by viewBinding(TabPagerSheetBinding::bind)

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupClickListeners()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // Both views are looked up by Material's own ids; if either is missing the method returns
        // here, and none of the sizing, background or system-bar setup below happens.
        val coordinator = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheetView = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // The sheet takes 80% of the coordinator's height
        coordinator.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val targetHeight = ((bottom - top) * 0.8f).toInt()
            // This runs on every layout pass of the coordinator, so the size follows rotation or
            // window resizes; a coordinator 2000 px tall gives a 1600 px sheet, and that same
            // value becomes the peek height.
            bottomSheetView.setHeight(targetHeight)
            dialog.behavior.setPeekHeightIfChanged(targetHeight)
        }
        val context = requireContext()
        val background = CornerSurfaceDrawable(
            context,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.theme_surface)
        )
        // Replaces the sheet container's own background with the rounded drawable in the theme
        // surface color.
        bottomSheetView.background = background
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    fun setupViewPager() {
        binding.viewPager.adapter =
            QuickChatPagerAdapter(childFragmentManager)
        binding.tabLayout.setViewPager(binding.viewPager)

        // 添加页面切换监听，同步调整BottomSheet高度
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The cast gives null when the dialog is absent or is not a BottomSheetDialog, and
                // then a page change leaves the sheet alone.
                val sheetDialog = dialog as? BottomSheetDialog
                sheetDialog?.behavior?.let { behavior ->
                    binding.viewPager.bindBottomSheetBehavior(behavior, position)
                }
            }
        })
    }

    private fun setupClickListeners() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
    }

    class QuickChatPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, 1) {

        override fun getCount(): Int = 3
        /**
         * Titles use the same positions as getItem: 1 and 2 have their own labels, and every other
         * position, including 0, gets the first page's label.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                1 -> "图片"
                2 -> "语音"
                else -> "文字"
            }
        }

        /**
         * The adapter calls this only when no fragment exists yet for a position; 0, 1 and 2 map
         * to the text, image and audio pages.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MessageQuickChatTextPageFragment.newInstance()
                1 -> MessageQuickChatImagePageFragment.createInstance()
                2 -> MessageQuickChatAudioPageFragment.newInstance()
                else -> MessageQuickChatTextPageFragment.newInstance()
            }
        }
    }

    companion object {
        fun newInstance(): QuickChatTabDialog = QuickChatTabDialog()
    }
}
