/*
 * Shows a bottom sheet with two tabbed pages and a search mode, all scoped to one live uuid.
 * newInstance puts the uuid in the arguments. onViewCreated reads it back and dismisses the sheet
 * when it is missing or empty; otherwise it wires the pager, the click listeners and the search
 * editor, in that order. onDialogCreated sizes the sheet from the coordinator's height and paints
 * its gradient. Search mode replaces the tabs and pager with a search fragment built from the
 * typed query, and cancelling restores them.
 */
package live.pk.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.web.WebViewActivity
import app.dialog2.BottomSheetPage
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.lanravel.binding.SearchPageBinding
import app.util2.dpToPx
import app.bitmap.codec.hideKeyboard
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.bitmap.codec.showKeyboard
import app.priletec.follow.PrileTecFollowFragment
import androidx.fragment.app.FragmentPagerAdapter
import beldetor.PrileTecRecommendFragment
import cytalia.PrileTecSearchFragment
import app.support.FragmentHelper
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.fragmentHelper
import app.support.viewBinding

class PrileTecInviteTabDialog :
    BottomSheetPage(R.layout.dialog_live_pk_invite_tab) {
    private val binding by viewBinding(SearchPageBinding::bind)
    /**
     * Assigned only in onViewCreated, before the pager adapter is created, because getItem reads
     * it when building pages; reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var liveUuid: String

    private fun setupViewPager() {
        with(binding.viewPager) {
            adapter = PrileTecInvitePagerAdapter(childFragmentManager)
            binding.tabLayout.setViewPager(binding.viewPager)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    (dialog as? BottomSheetDialog)?.behavior?.run {
                        binding.viewPager.updateNestedScrollingChild(this, position)
                    }
                }
            })
        }
    }

    private fun setupClickListeners() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.tipsView.setOnClickListener {
            WebViewActivity.start(requireContext(), "https://api.live.example/h5/pages/65ezgw", true)
        }
        binding.settingView.setOnClickListener {
            FragmentUtils.showDialog(
                PrileTecSettingDialog(),
                PrileTecSettingDialog::class.java,
                parentFragmentManager,
                false
            )
        }
        // Applies the same visibility changes as setSearchMode(true) but adds no fragment, so
        // results appear only after the keyboard's search action.
        binding.searchTextView.setOnClickListener {
            binding.run {
                tabLayout.visibility = View.GONE
                viewPager.visibility = View.GONE

                searchTextView.visibility = View.INVISIBLE

                searchEditView.visibility = View.VISIBLE
                searchEditView.showKeyboard(dialog?.window)

                searchCancelView.visibility = View.VISIBLE
                searchContainer.visibility = View.VISIBLE
            }
        }
        binding.searchCancelView.setOnClickListener {
            setSearchMode(false)
        }
    }

    /**
     * If either material view is not found, the method returns early and the sheet keeps its
     * default size and background.
     */
    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        val coordinator =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator)
                ?: return
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return
        // Runs on every layout change of the coordinator, so the sheet height and peek height
        // follow resizes instead of being fixed once.
        coordinator.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val bottomSheetHeight = ((bottom - top) / 1.6f).toInt()
            bottomSheet.setHeight(bottomSheetHeight)
            dialog.behavior.setPeekHeightIfChanged(bottomSheetHeight)
        }
        bottomSheet.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                0xFF6C2C74.toInt(), 0xFF233C79.toInt()
            )
        ).apply {
            // All eight entries are the same, since cornerRadii takes an x and y radius for each
            // of the four corners, so every corner gets a 16 dp radius.
            val radius = 16.dpToPx()
            cornerRadii = floatArrayOf(
                radius, radius, radius, radius,
                radius, radius, radius, radius
            )
        }
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    fun setupSearchEditor() {
        // Only IME_ACTION_SEARCH is consumed by returning true; every other action returns false
        // and is left to the default handling.
        binding.searchEditView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.searchEditView.hideKeyboard(requireActivity().window)
                setSearchMode(true)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

    /**
     * Hides the tabs and pager while true and shows them again while false, so the search
     * container and the pages are never visible together.
     */
    fun setSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            binding.run {
                tabLayout.visibility = View.GONE
                viewPager.visibility = View.GONE

                searchTextView.visibility = View.INVISIBLE

                searchEditView.visibility = View.VISIBLE
                searchEditView.showKeyboard(dialog?.window)

                searchCancelView.visibility = View.VISIBLE
                searchContainer.visibility = View.VISIBLE
            }
            // Each search puts a fresh search fragment in the container, built from the current
            // query, in place of one already shown.
            childFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(
                    containerViewId = binding.searchContainer.id,
                    classLoader = requireActivity().classLoader,
                    fragmentClass = PrileTecSearchFragment::class.java
                ).arguments(
                    PrileTecSearchFragment.createArguments(liveUuid, binding.searchEditView.editableText?.trim()?.toString().orEmpty())
                )
            )
        } else {
            binding.run {
                tabLayout.visibility = View.VISIBLE
                viewPager.visibility = View.VISIBLE

                searchTextView.visibility = View.VISIBLE

                searchEditView.visibility = View.INVISIBLE
                // Clearing the text makes the next search start from an empty query.
                searchEditView.setText("")
                searchEditView.clearFocus()
                searchEditView.hideKeyboard(dialog?.window)

                searchCancelView.visibility = View.GONE
                searchContainer.visibility = View.GONE
            }
            // Removing the fragment by container id drops any search results, so reopening search
            // starts without an old result list.
            childFragmentManager.fragmentHelper().removeFragment(binding.searchContainer.id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // runCatching catches the exception requireArguments throws when the dialog has no
        // arguments, printing it and yielding null.
        runCatching {
            requireArguments()
                .getString(BUNDLE_LIVE_UUID)
        }.onFailure { it.printStackTrace() }
            .getOrNull()
            ?.let {
                // An empty uuid is treated like a missing one, so newInstance("") ends in dismiss.
                if (it.isEmpty()) null else it
            }
            ?.let(this::liveUuid::set)
            ?: return dismiss()
        setupViewPager()
        setupClickListeners()
        setupSearchEditor()
    }

    companion object {
        /**
         * This key is shared by newInstance and onViewCreated, so both must use the same constant.
         */
        private const val BUNDLE_LIVE_UUID = "bundle_uuid"

        fun newInstance(liveUuid: String) = PrileTecInviteTabDialog().apply {
            arguments = Bundle().apply { putString(BUNDLE_LIVE_UUID, liveUuid) }
        }
    }

    inner class PrileTecInvitePagerAdapter(
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, 1) {

        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment {
            // Position 0 gives the recommend page, and any other position gives the follow page;
            // getCount limits positions to 0 and 1.
            return if (position == 0) {
                PrileTecRecommendFragment.newInstance(liveUuid)
            } else {
                PrileTecFollowFragment.newInstance(liveUuid)
            }
        }

        override fun getPageTitle(position: Int): String {
            return if (position == 0) {
                // Titles come from the application context rather than the dialog's, so they
                // resolve even when the fragment is not attached.
                App.context.getString(R.string.live_pk_recommend)
            } else {
                App.context.getString(R.string.live_pk_follow)
            }
        }
    }
}
