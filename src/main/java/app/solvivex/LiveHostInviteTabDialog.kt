/*
 * Shows a transparent bottom-sheet dialog with two tabbed pages for one live session, whose UUID
 * and starting tab come from the fragment arguments. When the dialog is created, a layout listener
 * on the coordinator keeps the sheet at half the coordinator's height, and the sheet gets a
 * rounded surface background. In view setup, the UUID is validated (the dialog dismisses itself if
 * it is missing), and a ViewPager with a tab strip is wired to it. Each page selection passes the
 * selected position and the sheet behavior to updateNestedScrollingChild.
 */
package app.solvivex

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.ViewPagerSheetBinding
import app.lanravel.real.ui.live.page.invite.LiveHostInvitePageFragment
import app.lanravel.real.ui.live.page.request.LiveHostCoLiveRequestPageFragment
import compat.getColorCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialog2.BottomSheetPage
import app.drawable.CornerSurfaceDrawable
import androidx.fragment.app.FragmentPagerAdapter
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged

class LiveHostInviteTabDialog : BottomSheetPage(R.layout.dialog_live_host_invite_tab) {

    /**
     * Assigned only in onViewCreated after validation; setupViewPager reads it, so it must run
     * after that assignment.
     */
    private lateinit var liveUuid: String

    private val binding by viewBinding(ViewPagerSheetBinding::bind)

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"
        private const val BUNDLE_INDEX = "bundle_index"

        // The index picks the starting tab: 0 opens the invite page and 1 opens the co-live
        // request page.
        fun newInstance(liveUuid: String, index: Int = 0): LiveHostInviteTabDialog {
            return LiveHostInviteTabDialog().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_UUID, liveUuid)
                    putInt(BUNDLE_INDEX, index)
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If either Material view id is not found, the method returns early and skips the
        // listener, the background and the system-bar setup.
        val coordinatorLayout =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return
        // Runs on every layout pass, so the sheet height follows any change in the coordinator's
        // size.
        coordinatorLayout.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            alignBottomSheet(
                bottomSheet, dialog, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )
        }
        bottomSheet.background = CornerSurfaceDrawable(
            requireContext(),
            backgroundColor = binding.root.context.getColorCompat(
                R.color.theme_surface
            )
        )
        // Light navigation-bar icons are requested only when the device is not in landscape.
        WindowUtils.setupSystemBars(
            dialog.window,
            navigationBarColor = Color.TRANSPARENT,
            lightNavigationBar = !DeviceUtils.isLandscape(resources)
        )
    }

    // Keeps the sheet and its peek height at half of the coordinator's height.
    private fun alignBottomSheet(
        bottomSheetView: ViewGroup,
        dialog: BottomSheetDialog,
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Integer division: a coordinator 1601 px tall gives 800.
        val height = (bottom - top) / 2
        bottomSheetView.setHeight(height)
        // The peek height equals the sheet height, so the collapsed state shows the whole sheet.
        dialog.behavior.setPeekHeightIfChanged(height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // runCatching catches the exception requireArguments throws when there are no arguments.
        // An empty string is also turned into null by takeIf, so both cases lead to dismissal.
        val pickColorTab = runCatching { requireArguments().getString(BUNDLE_UUID) }
            .onFailure { it.printStackTrace() }
            .getOrNull()
            .takeIf { it.isNullOrEmpty().not() }
        if (pickColorTab == null) {
            // Returning here keeps setupViewPager from reading liveUuid before it is assigned.
            dismiss()
            return
        } else {
            liveUuid = pickColorTab
        }
        setupViewPager(requireArguments().getInt(BUNDLE_INDEX, 0))
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    private fun setupViewPager(index: Int) {
        binding.viewPager.run {
            adapter = TabsAdapter(
                liveUuid, childFragmentManager
            )
        }
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ((dialog as? BottomSheetDialog)
                    ?.behavior)?.let {
                    // Runs only when the dialog is a BottomSheetDialog; otherwise the call is
                    // skipped.
                    binding.viewPager.updateNestedScrollingChild(it, position)
                }
            }
        })
        // This is set after the listener is added, so a starting index other than the current page
        // dispatches onPageSelected. Index 0 on a fresh pager does not dispatch it.
        binding.viewPager.currentItem = index
    }

    private class TabsAdapter(
        private val liveUuid: String,
        fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager, 1) {

        override fun getCount() = 2

        /**
         * With a count of 2, position 1 is the only value that reaches the else branch.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> LiveHostInvitePageFragment.newInstance(liveUuid)
                else -> LiveHostCoLiveRequestPageFragment.newInstance(liveUuid)
            }
        }

        override fun getPageTitle(position: Int): String {
            return when (position) {
                // Titles are read from the application context, not from the dialog's context.
                0 -> App.context.getString(R.string.seat_inviting)
                else -> App.context.getString(R.string.seat_apply)
            }
        }
    }
}
