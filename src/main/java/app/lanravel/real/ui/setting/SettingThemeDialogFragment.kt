/*
 * Shows a bottom sheet with three choices for the app's night mode: off, on and follow system. The
 * mode current when the view is created is highlighted first. A tap highlights the new choice and
 * hands it to applyNightMode. If the choice differs from that starting mode, it is applied
 * app-wide, a theme change is emitted on the activity-scoped ThemeViewModel, and the sheet closes.
 */
package app.lanravel.real.ui.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.NightModeBinding
import app.dialog2.BottomSheetPage
import kotlinx.coroutines.launch
import app.support.viewBinding
import wf.ThemeViewModel

class SettingThemeDialogFragment : BottomSheetPage(R.layout.fragment_setting_theme) {

    private val binding by viewBinding(NightModeBinding::bind)
    /**
     * Shared with the host activity, so observers there get themeChanged after this sheet is gone.
     */
    private val viewModel: ThemeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured once. Every later comparison in applyNightMode is against this starting value.
        val nightMode = AppCompatDelegate.getDefaultNightMode()

        val views = arrayOf(binding.nightModeNoView, binding.nightModeYesView, binding.followSystemView)

        updateNightModeSelection(nightMode, views)

        binding.nightModeNoView.setOnClickListener {
            updateNightModeSelection(AppCompatDelegate.MODE_NIGHT_NO, views)
            applyNightMode(nightMode, AppCompatDelegate.MODE_NIGHT_NO)
        }

        binding.nightModeYesView.setOnClickListener {
            updateNightModeSelection(AppCompatDelegate.MODE_NIGHT_YES, views)
            applyNightMode(nightMode, AppCompatDelegate.MODE_NIGHT_YES)
        }

        binding.followSystemView.setOnClickListener {
            updateNightModeSelection(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, views)
            applyNightMode(nightMode, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    fun setSelectedIndex(selectedIndex: Int, views: Array<out View>) {
        // Exactly one view is selected when the index is in range. For example, index 3 clears all
        // three.
        for ((i, v) in views.withIndex()) {
            v.isSelected = selectedIndex == i
        }
    }

    // 视图顺序：关闭、开启、跟随系统
    fun updateNightModeSelection(nightMode: Int, views: Array<out View>) {
        // MODE_NIGHT_NO and any other value, such as MODE_NIGHT_UNSPECIFIED, fall back to index 0.
        when (nightMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> setSelectedIndex(2, views)
            AppCompatDelegate.MODE_NIGHT_YES -> setSelectedIndex(1, views)
            else -> setSelectedIndex(0, views)
        }
    }

    fun applyNightMode(currentNightMode: Int, newNightMode: Int) {
        // Picking the starting mode again changes nothing, and the sheet stays open.
        if (currentNightMode == newNightMode) return
        App.setDefaultNightMode(newNightMode)
        // Launched in the activity scope rather than this fragment's, so the emit is not cancelled
        // by the dismiss that follows.
        requireActivity().lifecycleScope.launch {
            viewModel.themeChanged.emit(Unit)
        }
        dismiss()
    }
}
