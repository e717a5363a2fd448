/*
 * Shows one switch for personalized recommendations. For a logged-in user, the switch mirrors
 * server settings that are fetched on the first lazy load. Toggling it changes the fetched object
 * in place and sets settingChanged, and onPause then uploads the object. For a logged-out user,
 * the switch reads and writes a local key-value flag right away. Until the server data arrives,
 * bindSettings(null) keeps the switch disabled.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.PrivacySettingsBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.bitmap.codec.setWindowInsetsListener
import coroutine.UiScope
import app.decor.NotificationSettings
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import app.session.KvStore
import app.session.UserSession
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils

class PersonalPrivacyFragment : LazyDataFragment(R.layout.fragment_setting_personal_privacy) {
    val binding: PrivacySettingsBinding by viewBinding(PrivacySettingsBinding::bind)
    /**
     * Stays null until a fetch succeeds; onViewCreated binds from it, so a recreated view shows
     * data that was already loaded.
     */
    private var settingResponse: NotificationSettings? = null
    /**
     * Set on the first toggle and never reset here, so each later pause uploads the settings
     * again.
     */
    private var settingChanged: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.personalPrivacyLayout.setOnClickListener { onSwitchRowClick() }
        // A logged-in user with no data yet gets bindSettings(null), which leaves the switch
        // disabled until fetchSettings delivers.
        if (UserSession.instance.isLoggedIn()) {
            bindSettings(settingResponse)
        } else {
            bindDefaultSwitch()
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        // The first-load action fetches only for logged-in users; logged-out users have nothing to
        // load.
        return LazyLoadController(firstLoadAction = {
            if (UserSession.instance.isLoggedIn()) {
                fetchSettings()
            }
        })
    }

    private fun fetchSettings() {
        // The view lifecycle scope cancels collection when the view is destroyed, so binding is
        // not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.getSettings()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { msg ->
                    lazyDataHelper.clearNoResult()
                    ToastUtils.showMessage(msg)
                }
                .collect { data ->
                    settingResponse = data
                    lazyDataHelper.clearNoResult()
                    bindSettings(settingResponse)
                }
        }
    }

    private fun applyWindowInsets() {
        WindowUtils.setupSystemBars(
            requireActivity().window,
            lightStatusBar = DeviceUtils.isNightMode(resources).not()
        )
        // Top padding follows the status bar; bottom padding uses the navigation bar inset even
        // while that bar is hidden.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            binding.contentLayout.updatePadding(
                bottom = insets
                    .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())
                    .bottom
            )
            // Passes the same insets on to the imported applyWindowInsets extension.
            applyWindowInsets(insets)
        }
    }

    private fun onBackClick() {
        requireActivity().finish()
    }

    private fun onSwitchRowClick() {
        // A tap on the row toggles the switch only while it is enabled, so tapping before the
        // settings load does nothing.
        if (binding.personalPrivacySwitchView.isEnabled) {
            binding.personalPrivacySwitchView.performClick()
        }
    }

    // Logged-out users: the switch is backed by a local device preference.
    fun bindDefaultSwitch() {
        with(binding.personalPrivacySwitchView) {
            isEnabled = true
            // The listener is cleared before isChecked is set, so restoring the stored state does
            // not write it back.
            setOnCheckedChangeListener(null)
            // Defaults to true when no value has been stored.
            isChecked = KvStore.getBoolean2("device_personal_recommendation", true)
            setOnCheckedChangeListener { button, isChecked ->
                saveRecommendationSwitch(button, isChecked)
            }
        }
    }
    private fun saveRecommendationSwitch(button: CompoundButton?, isChecked: Boolean) {
        KvStore.putBoolean2("device_personal_recommendation", isChecked)
    }

    fun bindSettings(settings: NotificationSettings?) {
        if (settings == null) {
            binding.personalPrivacySwitchView.isEnabled = false
            return
        }
        with(binding.personalPrivacySwitchView) {
            isEnabled = true
            setOnCheckedChangeListener(null)
            // Same listener-clearing order as the logged-out path, so binding does not mark the
            // settings as changed.
            isChecked = settings.personalizeRecommendation
            // The listener captures this settings instance; with settingResponse passed in,
            // toggles mutate the object onPause uploads.
            setOnCheckedChangeListener { _, isChecked ->
                onPersonalizeChanged(settings, isChecked)
            }
        }
    }
    private fun onPersonalizeChanged(settings: NotificationSettings, isChecked: Boolean) {
        settingChanged = true
        settings.personalizeRecommendation = isChecked
    }

    // Uploads the changed setting once the screen is left.
    override fun onPause() {
        super.onPause()
        val settings = settingResponse
        if (settingChanged && settings != null) {
            // UiScope rather than the view scope lets the upload run after the screen is left; the
            // result is ignored and only errors show a toast.
            UiScope.launch {
                UserApi.updateSettingsPersonalPrivacy(settings)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback { msg ->
                        ToastUtils.showMessage(msg)
                    }
                    .collect { }
            }
        }
    }

    companion object {
        /**
         * Opens this fragment through FragmentLauncher with the default theme bundle.
         */
        fun launch(context: Context) {
            FragmentLauncher.startFragment(
                context,
                PersonalPrivacyFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }
}
