/*
 * Shows the user's push-notification preferences as switches, loading them lazily from UserApi and
 * sending edits back when the screen pauses. loadSettings is the lazy-load callback: it stores the
 * response in settingResponse, and applySettings binds each switch to a field of that same object,
 * so a toggle changes the object in place and sets settingChanged. onViewCreated rebinds any
 * cached settings, and the switches stay disabled until settings exist. onResume reflects the
 * system-wide push permission, and onPause uploads the changed object once for each batch of
 * edits.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.PushSettingsBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import coroutine.UiScope
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import app.decor.NotificationSettings
import app.flow.catchNetworkWithCallback
import fg.NotificationPermissionDialog
import app.push.PushManager
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils

internal class PushSettingFragment : LazyDataFragment(R.layout.fragment_setting_push) {
    companion object {
        /**
         * Opens this screen through FragmentLauncher with the default theme bundle and no extra
         * arguments.
         */
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                PushSettingFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }

    private val binding: PushSettingsBinding by viewBinding(PushSettingsBinding::bind)
    /**
     * Kept across view recreation, so onViewCreated can rebind without reloading; it is null until
     * the first successful load.
     */
    private var settingResponse: NotificationSettings? = null
    /**
     * Set by any switch listener and cleared in onPause just before the upload, so a visit with no
     * toggles sends nothing.
     */
    private var settingChanged = false

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController(::loadSettings)
    }

    private fun applySettings(settings: NotificationSettings?) {
        // With no settings, every switch is disabled, so the user cannot toggle a value that has
        // nowhere to be stored.
        if (settings == null) {
            binding.unlockRequestSwitch.isEnabled = false
            binding.unlockResultSwitch.isEnabled = false
            binding.userFollowerSwitch.isEnabled = false
            binding.userAnswerSwitch.isEnabled = false
            binding.userUnlockSwitch.isEnabled = false
            binding.chatMassageSwitch.isEnabled = false
        } else {
            binding.unlockRequestSwitch.apply {
                isEnabled = true
                // The listener is detached before isChecked is set; otherwise setting the loaded
                // value would fire it, mark settingChanged and cause a needless upload on pause.
                setOnCheckedChangeListener(null)
                isChecked = settings.pushUnlockRequestNew
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushUnlockRequestNew = isChecked
                }
            }
            // Uses the same detach, set and reattach order as above, and each switch writes only
            // its own field of the shared settings object.
            binding.unlockResultSwitch.apply {
                isEnabled = true
                setOnCheckedChangeListener(null)
                isChecked = settings.pushUnlockRequestResult
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushUnlockRequestResult = isChecked
                }
            }
            binding.userFollowerSwitch.apply {
                isEnabled = true
                setOnCheckedChangeListener(null)
                isChecked = settings.pushForFollow
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushForFollow = isChecked
                }
            }
            binding.userAnswerSwitch.apply {
                isEnabled = true
                setOnCheckedChangeListener(null)
                isChecked = settings.pushForAnswer
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushForAnswer = isChecked
                }
            }
            binding.userUnlockSwitch.apply {
                isEnabled = true
                setOnCheckedChangeListener(null)
                isChecked = settings.pushForUnlock
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushForUnlock = isChecked
                }
            }
            binding.chatMassageSwitch.apply {
                isEnabled = true
                setOnCheckedChangeListener(null)
                isChecked = settings.pushForMessage
                setOnCheckedChangeListener { _, isChecked ->
                    settingChanged = true
                    settings.pushForMessage = isChecked
                }
            }
        }
    }

    private fun loadSettings() {
        // Collection is tied to the view lifecycle, so a response that arrives after the view is
        // destroyed is not applied to a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = UserApi.getSettings()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                lazyDataHelper.clearNoResult()
                ToastUtils.showMessage(it)
            }
            result.collect {
                // Each emission replaces the cached object and rebinds the switches to the new
                // instance.
                settingResponse = it
                lazyDataHelper.clearNoResult()
                applySettings(settingResponse)
            }
        }
    }

    private fun bindClickListeners() {
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        binding.settingPushLayout.setOnClickListener(::onHelpClicked)
        binding.unlockRequestLayout.setOnClickListener(::onNewRequestRowClicked)
        binding.unlockResultLayout.setOnClickListener(::onResultRowClicked)
    }

    private fun onBackClicked(view: View) {
        requireActivity().finish()
    }

    private fun onHelpClicked(view: View) {
        NotificationPermissionDialog.openNotificationSettings(requireActivity())
    }

    /**
     * A row tap toggles its switch only after settings have loaded; performClick goes through the
     * switch's listener, so it counts as a change just like a direct tap.
     */
    private fun onNewRequestRowClicked(view: View) {
        if (binding.unlockRequestSwitch.isEnabled) {
            binding.unlockRequestSwitch.performClick()
        }
    }

    private fun onResultRowClicked(view: View) {
        if (binding.unlockResultSwitch.isEnabled) {
            binding.unlockResultSwitch.performClick()
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // A light navigation bar unless night mode is on.
        WindowUtils.setupSystemBars(window, lightNavigationBar = !DeviceUtils.isNightMode(resources))
        // The top status-bar inset is read ignoring visibility, so the root keeps its padding even
        // while the bar is hidden; the bottom navigation inset pads the content layout instead,
        // and then the shared handler applies the insets.
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            // The root is padded by the top inset, the content by the bottom inset
            val root = binding.root
            val topInset = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            root.setPadding(root.paddingLeft, topInset, root.paddingRight, root.paddingBottom)
            val bottomInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.contentLayout.setPadding(
                binding.contentLayout.paddingLeft,
                binding.contentLayout.paddingTop,
                binding.contentLayout.paddingRight,
                bottomInset
            )
            applyWindowInsets(windowInsetsCompat)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupWindowInsets()
        this.bindClickListeners()
        this.applySettings(settingResponse)
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume because the user may have changed the system permission through
        // onHelpClicked and then returned.
        val isAllow = PushManager.getInstance(App.getContext()).isAllowPush
        binding.pushAllButton.apply {
            isActivated = isAllow
            text = App.getContext().getString(
                if (isAllow) R.string.setting_notification_enabled else R.string.setting_notification_disabled
            )
        }
        // When push is not allowed, the whole group of per-type switches is hidden.
        binding.pushContentLayout.isVisible = isAllow
    }

    override fun onPause() {
        super.onPause()
        val settings = settingResponse
        // Nothing is sent unless a switch changed and settings exist; the flag is cleared before
        // the upload starts, so a later pause does not resend.
        if (settingChanged && settings != null) {
            settingChanged = false
            // Launched in UiScope rather than the view lifecycle scope, so the upload is not tied
            // to this fragment's view.
            UiScope.launch {
                val result = UserApi.updateSettingsPush(settings)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {
                    // A failed upload only shows a toast; settingChanged is already false, so the
                    // change is not retried on the next pause.
                    ToastUtils.showMessage(it)
                }
                // The empty collect only runs the request; the response value is not used.
                result.collect {}
            }
        }
    }
}
