/*
 * Shows the contact screen, where tapping the email view copies the contact_email_value string
 * resource to the clipboard. start opens it through FragmentLauncher by class name with the
 * default theme bundle. onViewCreated sets the padding for the system bars before it wires the
 * toolbar back arrow and the email view.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.lanravel.real.R
import app.lanravel.binding.ReportEmailBinding
import app.lanravel.real.ui.base.BaseActivity
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.support.viewBinding
import app.util.AppUtils
import app.util.FragmentLauncher
import app.bitmap.codec.setWindowInsetsListener

/**
 * 联系我们页面
 *
 * 显示联系邮箱
 */
class ContactSettingFragment : TrackedFragment(R.layout.fragment_setting_contact) {

    private val binding by viewBinding(ReportEmailBinding::bind)

    companion object {
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                ContactSettingFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWindowInsets()
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.reportEmailView.setOnClickListener { onEmailClicked(it) }
    }

    private fun initWindowInsets() {
        // lightStatusBar is the negation of isNightMode, so the status bar icons are dark in day
        // mode and light in night mode.
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        // The top padding uses the status bar inset ignoring visibility, so the toolbar keeps its
        // place when the bar hides. The bottom padding uses the navigation bar's current inset.
        // setPadding replaces every side rather than adding to it, so a 24 px status bar still
        // gives 24 px on repeated inset passes.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.setPadding(
                binding.root.paddingLeft,
                insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top,
                binding.root.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            applyWindowInsets(insets)
        }
    }

    private fun onBackClicked(v: View) {
        // Back goes through the dispatcher, so any registered back callbacks run before the
        // default back action.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onEmailClicked(v: View) {
        val email = getString(R.string.contact_email_value)
        AppUtils.copyToClipboard(requireContext(), email)
    }
}
