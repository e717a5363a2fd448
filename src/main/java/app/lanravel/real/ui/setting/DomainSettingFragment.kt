/*
 * Lets the user pick one of five fixed API hosts and shows the host that UrlConfig currently
 * reports. Each button handler passes its host to switchApiDomain. That method stores the choice
 * under "change_domain", reloads UrlConfig and refreshes the label. It then reschedules the
 * constant sync, clears the cached image URL pattern and uninitializes BelmeNexCore. The inset
 * handling pads the root at the top and the content layout at the bottom.
 */
package app.lanravel.real.ui.setting

import app.support.DeviceUtils
import app.support.WindowUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.lanravel.real.R
import app.lanravel.binding.DomainSettingBinding
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.ui.base.BaseActivity
import app.config.UrlConfig
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.image.WebUrlBuilder
import app.session.KvStore
import app.support.viewBinding
import tasks.userflow.WorkerManager
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener

/**
 * 域名切换页面
 *
 * 用于切换 API 域名
 */
class DomainSettingFragment : TrackedFragment(R.layout.fragment_setting_domain) {

    private val binding by viewBinding(DomainSettingBinding::bind)

    companion object {
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                DomainSettingFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWindowInsets()
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }

        // The label reads UrlConfig.apiDomain once at creation, and only switchApiDomain rewrites
        // it after that.
        binding.currentDomain.text = "当前域名: ${UrlConfig.apiDomain}"
        binding.changeDomainRelease.setOnClickListener { onProdDomainClicked(it) }
        binding.changeDomainBeta.setOnClickListener { onBetaDomainClicked(it) }
        binding.changeDomainDev1.setOnClickListener { onDev1DomainClicked(it) }
        binding.changeDomainDev2.setOnClickListener { onDev2DomainClicked(it) }
        binding.changeDomainDev3.setOnClickListener { onDev3DomainClicked(it) }
    }

    private fun initWindowInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // The insets are split between two views. The root takes the status bar top inset,
        // ignoring visibility, and keeps its own bottom padding. contentLayout takes the
        // navigation bar bottom inset, so the content ends above that bar. Left and right padding
        // are carried over because setPadding replaces all four sides.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.setPadding(
                binding.root.paddingLeft,
                insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top,
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
            binding.contentLayout.setPadding(
                binding.contentLayout.paddingLeft,
                binding.contentLayout.paddingTop,
                binding.contentLayout.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            applyWindowInsets(insets)
        }
    }

    private fun onBackClicked(v: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onProdDomainClicked(v: View) {
        switchApiDomain("api.example")
    }

    private fun onBetaDomainClicked(v: View) {
        switchApiDomain("api.beta.example")
    }

    private fun onDev1DomainClicked(v: View) {
        switchApiDomain("dev1-api.beta.example")
    }

    private fun onDev2DomainClicked(v: View) {
        switchApiDomain("dev2-api.beta.example")
    }

    private fun onDev3DomainClicked(v: View) {
        switchApiDomain("dev3-api.beta.example")
    }

    /**
     * Example: if UrlConfig.apiDomain is "api.beta.example", tapping Beta only shows a toast and
     * nothing is stored, while tapping Dev1 runs the full sequence below.
     */
    private fun switchApiDomain(apiDomain: String) {
        if (UrlConfig.apiDomain == apiDomain) {
            ToastUtils.showMessage("现在就是这个Api域名")
            return
        }
        // The choice is stored before loadRemoteDomains runs. The label then rereads UrlConfig
        // instead of echoing apiDomain, so it shows whatever host the reload settled on.
        KvStore.putString2("change_domain", apiDomain)
        UrlConfig.loadRemoteDomains()
        binding.currentDomain.text = "当前域名: ${UrlConfig.apiDomain}"
        // The sync, cache and BelmeNexCore steps run only after UrlConfig has been reloaded.
        WorkerManager.scheduleConstantSync()
        WebUrlBuilder.ImageUrlHelper.clearCachedPattern()
        BelmeNexCore.uninit()
    }
}
