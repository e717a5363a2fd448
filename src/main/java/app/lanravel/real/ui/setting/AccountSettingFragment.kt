/*
 * Shows the signed-in user's account and security settings and lets them copy their id, bind or
 * change the phone, bind or unbind WeChat, start identity verification and open account
 * cancellation. Data comes through loadAccountInfo, which the lazy-load controller, the retry
 * button and both activity-result callbacks all run. It refreshes the saved user, fetches the
 * account, stores it in accountInfo and redraws through showAccountInfo. accountInfo is the shared
 * state: the empty-state check reads it, and the content stays hidden while it is null.
 */
package app.lanravel.real.ui.setting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import accountcancel.AccountCancelFragment
import app.bitmap.codec.setWindowInsetsListener
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.dialog.AlertDialog
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.flow.catchNetworkWithCallback
import androidx.core.view.WindowInsetsCompat
import model.AccountInfo
import app.refresh.LoadStatusHolder
import app.session.UserSession
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.AccountSecurityBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.account.bind.SNSBindActivity
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.account.mobile.AccountMobileCaptchaActivity
import app.lanravel.real.ui.base.BaseActivity
import app.util.AppUtils
import app.util.FragmentLauncher
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import lazyload.LazyLoadController

class AccountSettingFragment : LazyDataFragment(R.layout.fragment_setting_account) {

    private val binding by viewBinding(AccountSecurityBinding::bind)

    /**
     * The lambda reports whether no account has been loaded yet; the empty view is linked to it in
     * setupListeners, and loadAccountInfo reports each load's outcome to it.
     */
    private val accountMissingCheck = LoadStatusHolder {
        accountInfo == null
    }

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment starts. An OK result triggers a reload, which also saves a fresh user and so
     * updates the verified flag read in showAccountInfo.
     */
    private val certifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 认证成功
            loadAccountInfo()
        }
    }

    /**
     * Shared by the phone bind and rebind screens and the WeChat bind screen; an OK from any of
     * them triggers a full reload.
     */
    private val mobileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadAccountInfo()
        }
    }

    /**
     * Null until the first successful load; kept on the fragment so a recreated view can redraw it
     * in onViewCreated.
     */
    private var accountInfo: AccountInfo? = null

    /**
     * The controller is given loadAccountInfo as the callback it runs when the page should fetch
     * its data.
     */
    override fun createLazyDataHelper(): LazyLoadController = LazyLoadController(
        ::loadAccountInfo
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no logged-in user there is nothing to show, so the host activity is closed and view
        // setup is skipped.
        if (UserSession.instance.currentUser == null) {
            requireActivity().finish()
            return
        }
        // page setup
        setupInsets()
        setupListeners()
        // On first creation accountInfo is still null, so this only hides the content until a load
        // finishes.
        showAccountInfo(accountInfo)
    }

    private fun setupInsets() {
        WindowUtils.setupSystemBars(
            requireActivity().window,
            lightNavigationBar = !DeviceUtils.isNightMode(resources)
        )
        // Status-bar height pads the top of the root and navigation-bar height pads the bottom of
        // the content; getInsetsIgnoringVisibility keeps that bottom padding even while the
        // navigation bar is hidden.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            binding.contentLayout.updatePadding(bottom = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom)
            applyWindowInsets(insets)
        }
    }

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        // Retry reruns the load, and attaching accountMissingCheck ties the empty view to the
        // status that loadAccountInfo reports.
        binding.emptyView.Builder()
            .setReconnectListener {
                loadAccountInfo()
            }.attachDelegate(accountMissingCheck)

        binding.suicideView.setOnClickListener {
            AccountCancelFragment.start(requireContext())
        }
    }

    private fun showAccountInfo(accountInfo: AccountInfo?) {
        if (accountInfo == null) {
            binding.contentLayout.visibility = View.GONE
            return
        }
        binding.contentLayout.visibility = View.VISIBLE
        // account id
        binding.realIdView.text = UserSession.instance.currentUser?.realId ?: ""
        // Copies whatever the id view shows, which is an empty string when there is no current
        // user.
        binding.realIdView.setOnClickListener {
            AppUtils.copyToClipboard(requireContext(), binding.realIdView.text.toString())
        }
        // mobile
        binding.phoneNumberView.text = accountInfo.mobile
        // weixin
        binding.weixinView.text = accountInfo.weixin ?: "未绑定"
        // Read from the cached user rather than from accountInfo; loadAccountInfo saves a fresh
        // user before fetching the account, so the flag is current after each reload.
        val isCertified = UserSession.instance.currentUser?.isVerified == true
        // The arrow icon appears only while unverified, matching the click handler below, which
        // does nothing once verified.
        binding.nameCertifiedView.setIcon2(if (isCertified) null else {
            ContextCompat.getDrawable(binding.nameCertifiedView.context, R.drawable.ic_theme_arrow_right)
        })
        binding.nameCertifiedView.text = if (isCertified) "已实名" else "未认证"

        binding.nameCertifiedLayout.setOnClickListener {
            if (isCertified) return@setOnClickListener
            certifyLauncher.launch(AccountCertifiedActivity.createIntent(requireContext()))
        }
        binding.phoneNumberLayout.setOnClickListener {
            // accountInfo here is the parameter captured when this listener was set; each redraw
            // installs new listeners bound to the new value.
            if (accountInfo.mobile == null) {
                mobileLauncher.launch(AccountMobileCaptchaActivity.createBindIntent(requireContext()))
            } else {
                AlertDialog.Builder(requireActivity())
                    .setTitle("是否更改绑定手机号")
                    .setNegativeButtonRes(R.string.cancel, null)
                    .setPositiveButtonRes(R.string.ok) { dialog, which ->
                        mobileLauncher.launch(AccountMobileCaptchaActivity.createRebindIntent(requireContext()))
                    }.show()
            }
        }
        // 微信 绑定/解绑
        binding.weixinLayout.setOnClickListener {
            // An unbound account opens the bind screen through mobileLauncher, so success reloads;
            // a bound one asks for confirmation and then runs refreshAccountInfo.
            if (accountInfo.weixin == null) {
                mobileLauncher.launch(SNSBindActivity.createWeixinIntent(requireContext()))
            } else {
                // 解绑
                AlertDialog.Builder(requireActivity())
                    .setTitle("是否解绑微信")
                    .setNegativeButtonRes(R.string.cancel, null)
                    .setPositiveButtonRes(R.string.ok) { dialog, which ->
                        refreshAccountInfo()
                    }.show()
            }
        }
    }

    /**
     * Runs two requests in order on the IO dispatcher: the login user, which is saved to the
     * session, then the account, which becomes the only emitted value. Failure and success both
     * clear the lazy helper's no-result state before reporting to accountMissingCheck. The
     * coroutine belongs to the view lifecycle and is cancelled when the view is destroyed.
     */
    private fun loadAccountInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            val accountInfoFlow = flow {
                // single() needs exactly one emission from the request flow and throws on none or
                // several.
                val userProfile = UserApi.getLoginUserInfo().single()
                UserSession.instance.saveUser(userProfile)
                // stop here if the page's scope was cancelled meanwhile
                this@launch.coroutineContext.ensureActive()
                emit(UserApi.getAccount().single())
            }.flowOn(Dispatchers.IO)
            accountInfoFlow
                .catchNetworkWithCallback {
                    lazyDataHelper.clearNoResult()
                    accountMissingCheck.onLoadFailed(it)
                }
                .collect {
                    // Stored before reporting success so the empty-state check sees the account as
                    // present.
                    accountInfo = it
                    lazyDataHelper.clearNoResult()
                    accountMissingCheck.onLoadFinished()
                    showAccountInfo(it)
                }
        }
    }

    private fun refreshAccountInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike loadAccountInfo, a failure only shows a toast and leaves accountInfo and the
            // empty-state status untouched; a success replaces accountInfo and redraws.
            UserApi.getUserUpdates()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    accountInfo = it
                    showAccountInfo(it)
                }
        }
    }

    companion object {

        /**
         * Opens this fragment in a host activity by class name, using BaseActivity's default theme
         * bundle.
         */
        fun start(context: Context) {
            FragmentLauncher.startFragment(context,
                AccountSettingFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(), null)
        }
    }
}
