/*
 * Shows the settings "About" screen: a toolbar, a version label and rows that open the legal
 * pages, permission, personalization and contact screens. onViewCreated first fits the layout
 * around the system bars and then wires every row to a local click handler. Tapping the version
 * label runs fetchConstants, which shows a loading dialog, collects the remote config on the IO
 * dispatcher, saves it and asks the update dialog to check. Long-pressing it shows the flavor,
 * Android ID and SDK level in a toast.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.SettingsBinding
import app.lanravel.real.network.api.ConstantApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.config.ServiceConfigStore
import app.config.UrlConfig
import device.info.DeviceIds
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import app.config2.AppConfig
import app.popup.ToastManager
import app.support.viewBinding
import ui.UpdateDialogFragment
import app.util.AppUtils
import app.util.FragmentLauncher
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class AboutFragment : TrackedFragment(R.layout.fragment_about) {

    private val binding by viewBinding(SettingsBinding::bind)

    /**
     * Called once from onViewCreated, so the listener is in place before the first insets dispatch
     * reaches the root.
     */
    private fun initWindowInsets() {
        val window = requireActivity().window
        // Despite its name, this is true when the device is in day mode, which asks for a light
        // status bar.
        val needNightMode = DeviceUtils.isNightMode(resources).not()
        WindowUtils.setupSystemBars(window, lightStatusBar = needNightMode)
        binding.root.setWindowInsetsListener { _, windowInsetsCompat: WindowInsetsCompat ->
            // 处理顶部安全区
            val paddingTop = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            // The top uses getInsetsIgnoringVisibility, so the root keeps its status-bar padding
            // even while the status bar is hidden.
            binding.root.updatePadding(top = paddingTop)
            // 处理底部安全区
            val paddingBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The bottom uses getInsets, so the padding falls to 0 when the navigation bar is
            // hidden. It goes on contentLayout, not the root, so only the scrolling content moves.
            binding.contentLayout.updatePadding(bottom = paddingBottom)
            applyWindowInsets(windowInsetsCompat)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWindowInsets()

        // The handlers are local functions, so they can be passed as references to the listeners
        // below. Each ignores its view argument.
        fun onBackClick(view: View) {
            requireActivity().finish()
        }

        fun onVersionClick(view: View) {
            fetchConstants()
        }

        // Returning true consumes the long press, so no click is delivered after it.
        fun onVersionLongClick(view: View): Boolean {
            val message = "V1.32.00 (${AppUtils.appFlavor})" +
                    "\nAID : ${DeviceIds.androidId}" +
                    "\nOS SDK : ${Build.VERSION.SDK_INT}"

            ToastManager.createBuilder(requireContext(), binding.root, message).postShow()
            return true
        }

        fun onTermsClick(view: View) {
            SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_TERMS_SERVICE)
        }

        fun onPrivacyClick(view: View) {
            SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_PRIVACY)
        }

        fun onOpenPanelClick(view: View) {
            SystemPermissionFragment.launch(requireContext())
        }

        fun onOpenNoticeClick(view: View) {
            PersonalPrivacyFragment.launch(requireContext())
        }

        fun onOpenSupportClick(view: View) {
            ContactSettingFragment.start(requireContext())
        }

        // The version label is set as a literal here. It is not read from the package info.
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        binding.versionCodeView.text = "V1.32.00"
        binding.versionCodeView.setOnClickListener(::onVersionClick)
        binding.versionCodeView.setOnLongClickListener(::onVersionLongClick)
        binding.serviceView.setOnClickListener(::onTermsClick)
        binding.privacyView.setOnClickListener(::onPrivacyClick)
        binding.systemPermissionView.setOnClickListener(::onOpenPanelClick)
        binding.individuationView.setOnClickListener(::onOpenNoticeClick)
        binding.contactUsView.setOnClickListener(::onOpenSupportClick)
    }

    /**
     * Runs in the view lifecycle scope, so the request and its collector are cancelled when the
     * view is destroyed.
     */
    fun fetchConstants() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both the success and error paths below dismiss this dialog through the same
            // parentFragmentManager.
            LoadingDialogFragment.create().show2(parentFragmentManager)
            ConstantApi.fetchConstants()
                .flowOn(Dispatchers.IO)
                .catch {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    it.printStackTrace()
                }
                .collect(
                    object : FlowCollector<AppConfig?> {
                        // Runs on the collecting (main) context, because flowOn moves only the
                        // upstream to IO. A null value is still passed on to saveConstant.
                        override suspend fun emit(value: AppConfig?) {
                            LoadingDialogFragment.dismiss(parentFragmentManager)
                            // 保存常量到存储中
                            ServiceConfigStore.saveConstant(value)
                            // Runs after the save, so the update check can read the config just
                            // stored.
                            UpdateDialogFragment.checkUpdate(parentFragmentManager, true)
                        }
                    }
                )
        }
    }

    companion object {

        /**
         * Opens this screen by class name in a host activity, passing the default theme bundle.
         */
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context, AboutFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(), null
            )
        }
    }
}
