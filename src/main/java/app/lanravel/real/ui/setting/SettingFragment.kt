/*
 * Builds a settings screen whose rows open other settings pages or dialogs, clear the cache or log
 * the user out, with the account and logout rows shown only for a logged-in user. On view creation
 * it first styles the system bars and pads for insets, then attaches listeners, then starts
 * following theme changes. The cache size is read on the IO dispatcher when the view is created.
 * Logout shows a loading dialog, calls the logout API and then returns to the landing screen. The
 * cache and logout coroutines run in the view lifecycle scope, so they end with the view.
 */
package app.lanravel.real.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.config.ServiceConfigStore
import coroutine.CoroutineLauncher
import app.dialog.AlertDialog
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.flow.catchNetworkWithCallback
import app.live.ralmeno.LiveRalmeNoDialog
import fg.LoadingDialogFragment
import app.session.CacheCleaner
import app.session.UserSession
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import wf.ThemeViewModel
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.SettingsBinding2
import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.service.LiveService
import app.util.AppUtils
import app.util.FragmentLauncher
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsCompat

class SettingFragment : TrackedFragment(R.layout.fragment_setting) {
    private val binding by viewBinding(SettingsBinding2::bind)
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for it through
     * activityViewModels gets this same instance.
     */
    private val viewModel by activityViewModels<ThemeViewModel>()

    /**
     * The binding is used by every step below, so they can only run once the view exists.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupToolbar()
        setupListeners()
        observeThemeChanged()
    }

    fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupListeners() {
        binding.clearCacheView.setOnClickListener {
            // Each emission of the clear flow sets the label to formatFileSize(0) without
            // measuring again; on an error the trace is printed and the label keeps its old size.
            viewLifecycleOwner.lifecycleScope.launch {
                CacheCleaner.clearCachesFlow()
                    .flowOn(Dispatchers.IO)
                    .catch { e -> e.printStackTrace() }
                    .collect { binding.cacheSizeView.text = AppUtils.formatFileSize(0) }
            }
        }
        val currentUser = UserSession.instance
        // Login state is read once per view creation, so the rows do not change if the session
        // changes while this view is shown.
        val isActivated = currentUser.isLoggedIn()
        binding.settingAccount.visibility = if (isActivated) View.VISIBLE else View.GONE
        binding.settingAccount.setOnClickListener {
            AccountSettingFragment.start(requireContext())
        }
        binding.settingNotification.setOnClickListener {
            PushSettingFragment.start(requireContext())
        }
        binding.themeView.setOnClickListener {
            FragmentUtils.showDialog(
                SettingThemeDialogFragment(),
                SettingThemeDialogFragment::class.java,
                parentFragmentManager, false
            )
        }
        binding.aboutView.setOnClickListener {
            AboutFragment.start(requireContext())
        }
        // The domain row is shown only while ServiceConfigStore.hasNerdsInfo() returns true.
        binding.changeDomainView.visibility = if (ServiceConfigStore.hasNerdsInfo()) View.VISIBLE else View.GONE
        binding.changeDomainView.setOnClickListener {
            DomainSettingFragment.start(requireContext())
        }
        // Always hidden; the click handler stays attached.
        binding.debugView.visibility = View.GONE
        binding.debugView.setOnClickListener {
            openStreamerPanel()
        }
        // This repeats the login check from above, so the logout row is visible exactly when the
        // account row is.
        if (!currentUser.isLoggedIn()) {
            binding.logoutView.visibility = View.GONE
        } else {
            binding.logoutView.visibility = View.VISIBLE
        }

        binding.logoutView.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitleRes(R.string.setting_logout_title)
                .setMessageRes(R.string.setting_logout_message)
                .setPositiveButtonRes(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                    // The confirm dialog is dismissed before logout starts, so only the loading
                    // dialog remains on screen.
                    logout()
                }
                .setNegativeButtonRes(R.string.cancel, null)
                .show()
        }
        // Runs once per view creation, and the size is read upstream on IO; if the read fails, the
        // label keeps its layout text.
        viewLifecycleOwner.lifecycleScope.launch {
            CacheCleaner.cacheSizeFlow()
                .flowOn(Dispatchers.IO)
                .catch { e -> e.printStackTrace() }
                .collect { size -> binding.cacheSizeView.text = AppUtils.formatFileSize(size) }
        }
    }

    private fun observeThemeChanged() {
        // The block ignores the emitted value and reads the current default night mode, so each
        // signal refreshes the label from the app state.
        CoroutineLauncher.collect(
            viewModel.themeChanged,
            this,
            Lifecycle.State.CREATED
        ) {
            val theme = App.getDefaultNightMode()
            // Worked mapping: -1 gives the follow-system text, 2 gives the night-yes text, and any
            // other value, such as 1, gives the night-no text.
            binding.themeValueView.text = when (theme) {
                -1 -> App.context
                    .getString(R.string.setting_theme_night_mode_follow_system)

                2 -> App.context
                    .getString(R.string.setting_theme_night_mode_yes)

                else -> App.context
                    .getString(R.string.setting_theme_night_mode_no)
            }
        }
    }
    /* --------------------------------------------------------------------- */
    /*  成员工具                                                               */
    /* --------------------------------------------------------------------- */
    private fun applyWindowInsets() {
        val window = requireActivity().window
        // The light status bar style is used unless the current theme is in night mode.
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )
        // The top padding uses status bar insets ignoring visibility, so the offset holds even
        // while the bar is hidden; the bottom padding uses only the visible navigation bar inset.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.updatePadding(top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top)
            binding.contentLayout.updatePadding(
                bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            // The insets are then passed on to the applyWindowInsets overload that takes them.
            applyWindowInsets(insets)
        }
    }

    /**
     * The loading dialog is shown before the request starts, and both outcomes below dismiss it.
     */
    fun logout() {
        LoadingDialogFragment.create(true).show2(parentFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            AccountSessionsApi.logout()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { msg ->
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(msg)
                    LandingActivity.start(requireContext())
                    requireActivity().finish()
                }.collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    LandingActivity.start(requireContext())

                    requireActivity().finish()
                }
        }
    }

    fun openStreamerPanel() {
        // Returns silently when there is no streaming repository or no local seat, so no dialog
        // opens.
        val ctx = LiveService.instance.streamingRepository ?: return
        val seat = ctx.getLocalSeat() ?: return
        val dialog = LiveRalmeNoDialog.newInstance(ctx.liveUuid, seat.roleUser.user)
        FragmentUtils.showDialog(dialog,
            LiveRalmeNoDialog::class.java, parentFragmentManager, false)
    }


    /* --------------------------------------------------------------------- */
    /*  companion                                                            */
    /* --------------------------------------------------------------------- */
    companion object {
        /**
         * 启动设置界面。
         */
        fun start(context: Context) {
            // Opens this fragment by class name with the default theme bundle and a null last
            // argument.
            FragmentLauncher.startFragment(
                context,
                SettingFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }
}
