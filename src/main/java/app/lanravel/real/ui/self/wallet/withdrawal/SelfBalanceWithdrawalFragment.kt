/*
 * Runs a screen for withdrawing wallet balance to an Alipay account. On view creation it wires
 * insets, click handlers, the account item, an input watcher and a fragment-result listener, then
 * starts the balance and user-profile loads as two coroutines in the view lifecycle scope. The
 * loaded balance is cached in currentBalance, and onWithdrawClick checks the entered amount
 * against it. The Alipay account lives in KvStore under one key: the verify dialog's result writes
 * it, and withdrawal reads it. Verification state comes from UserSession, which loadUserInfo
 * refreshes.
 */
package app.lanravel.real.ui.self.wallet.withdrawal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.alipay.AlipayAccountItem
import app.alipay.verify.AlipayAccountVerifyDialog
import app.bitmap.codec.setWindowInsetsListener
import app.dialog.AlertDialog
import app.dialog2.TrackedFragment
import app.format.PercentFormatter
import fg.LoadingDialogFragment
import app.popup.ToastManager
import app.session.KvStore
import app.session.UserSession
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.DeviceUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.WithdrawalBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.util2.dpToPxInt
import app.config.UrlConfig
import app.decor.IdCard
import app.flow.catchNetwork
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive
import kotlin.LazyThreadSafetyMode

/**
 * 余额提现页
 */
class SelfBalanceWithdrawalFragment : TrackedFragment(R.layout.fragment_self_balance) {

    private val binding by viewBinding(WithdrawalBinding::bind)

    /**
     * Last balance from WalletApi, in the same units as realMoney (the entered amount times 100).
     * It stays 0 until the load finishes, so an early withdrawal of 10 (1000) fails the maximum
     * check.
     */
    private var currentBalance: Long = 0

    /**
     * Created on first access, which is bindAlipayAccountItem on the main thread. The callback is
     * an inner class, so it can reach this fragment's parentFragmentManager.
     */
    private val alipayAccountItem by lazy(LazyThreadSafetyMode.NONE) {
        AlipayAccountItem(AccountInputCallback())
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started. RESULT_OK reloads the profile, so UserSession sees the new
     * verified state.
     */
    private val verifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            loadUserInfo()
        }
    }

    companion object {
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                SelfBalanceWithdrawalFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }

    /**
     * updateClearAndButton runs inside setupListeners, so the withdraw button starts disabled.
     * Both loads are cancelled when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        setupListeners()
        bindAlipayAccountItem()
        addInputWatcher()
        listenVerifyResult()

        loadBalance()
        loadUserInfo()
    }

    /**
     * 设置 WindowInsets（状态栏和输入法适配）
     */
    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        // Top padding ignores status bar visibility, so the layout does not jump if the bar hides.
        // Bottom padding uses the keyboard height when it is shown, otherwise the navigation bar
        // (IME 800, nav 48 gives 800).
        binding.root.setWindowInsetsListener { v, insets ->
            val statusBarInset = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())

            binding.root.updatePadding(top = statusBarInset.top)

            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            v.updatePadding(bottom = if (imeBottom > 0) imeBottom else navBottom)

            // 输入法弹出时滚动到输入框
            if (imeBottom > 0) {
                // Posted so the scroll runs after the new padding is laid out. It stops 5dp above
                // the input row.
                binding.scrollView.post {
                    binding.scrollView.smoothScrollTo(0, binding.editLayout.top - 5.dpToPxInt())
                }
            }
        }
    }

    /**
     * 设置点击监听器
     */
    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.selfKeyLayout.setOnClickListener {
             // Uses the same "rmb" currency code as the balance and withdrawal requests.
             SelfBalanceDetailedPageFragment.start(requireActivity(), "rmb")
        }

        binding.clearText.setOnClickListener {
            binding.editTextView.setText("")
        }

        binding.withdrawalRulesView.setOnClickListener {
            SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_RULES_OF_WITHDRAWAL)
        }

        binding.withdrawalView.setOnClickListener {
            onWithdrawClick(it)
        }

        updateClearAndButton(binding.editTextView.text)
    }

    /**
     * 处理提现按钮点击事件
     */
    private fun onWithdrawClick(view: View) {
        // A missing user or a null flag counts as unverified.
        val isVerified = UserSession.getInstance().currentUser?.isVerified == true
        if (!isVerified) {
            AlertDialog.Builder(requireContext())
                .setTitle("请先完成实名认证")
                .setMessage("为了保障你的账号安全，提现需要完成实名认证，我们会对认证信息进行严格保密。")
                .setNegativeButton("放弃提现", null)
                .setPositiveButton("开始认证") { _, _ ->
                    verifyLauncher.launch(AccountCertifiedActivity.createIntent(requireContext()))
                }
                .show()
            return
        }
        // Trimmed text is parsed as a whole number. Decimals such as "12.5", or values outside
        // Long range, become 0 and fail the minimum check.
        val str = binding.editTextView.text?.toString()?.trim() ?: ""
        val parsedBalance = str.toLongOrNull() ?: 0
        val realMoney = parsedBalance * 100

        // The minimum is 1000 units, an entry of 10. Entering 9 gives 900 and is rejected.
        if (realMoney < 1000) {
            ToastUtils.showMessage(requireContext().getString(R.string.wallet_withdrawal_min_rule))
            return
        }
        // With a balance of 5000, entering 60 gives 6000 and is rejected. The toast shows the
        // formatted currentBalance.
        if (realMoney > currentBalance) {
            val maxAmountStr = PercentFormatter.formatLongPercent(currentBalance)
            ToastUtils.showMessage(requireContext().getString(R.string.wallet_withdrawal_max_rule_format, maxAmountStr))
            return
        }

        // Read from KvStore, not from the account view. It stays empty until the verify dialog
        // returns an account.
        val account = getSavedAccount()
        if (account.isEmpty()) {
            ToastManager.createBuilder(requireContext(), view, "请输入支付宝账号")
                .postShow()
            return
        }

        withdraw(realMoney, account)
    }

    /**
     * 更新清除按钮和提现按钮状态
     */
    private fun updateClearAndButton(editValue: Editable?) {
        // Whitespace-only input counts as empty, so the button stays disabled.
        val hasValue = (editValue?.toString()?.trim() ?: "").isNotEmpty()
        binding.clearText.isVisible = hasValue
        binding.withdrawalView.isEnabled = hasValue
    }

    /**
     * 加载钱包余额
     */
    private fun loadBalance() {
        // The request runs on IO. Network errors become a toast, and a successful result is
        // collected on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            WalletApi.balance("rmb")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect { balance ->
                    updateBalance(balance)
                }
        }
    }

    /**
     * 更新余额显示
     */
    private fun updateBalance(rmb: Long) {
        // Stored before the text updates so every later click checks this value.
        currentBalance = rmb
        binding.balanceCountView.text = PercentFormatter.formatLongPercent(rmb)

        val builder = SpannableStringBuilder()
        builder.append("当前你最多可提现 ")
        val accentColor = ContextCompat.getColor(App.context, R.color.on_accent3_daynight)
        val colorSpan = ForegroundColorSpan(accentColor)
        // The accent colour covers only the formatted amount and its currency suffix, not the
        // leading phrase.
        val start = builder.length
        builder.append(PercentFormatter.formatLongPercent(rmb) + "元")
        builder.setSpan(colorSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.withdrawalMaxView.text = SpannedString(builder)
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Fetches the login user and saves it to the session before deciding anything. Only a
            // verified user triggers the identity request; otherwise null is emitted. ensureActive
            // skips the second request if the scope was cancelled meanwhile.
            flow<IdCard?> {
                val user = UserApi.loginUserInfo().single()
                UserSession.getInstance().saveUser(user)
                currentCoroutineContext().ensureActive()
                if (user.isVerified != true) {
                    emit(null)
                    return@flow
                }
                emit(UserApi.userIdentity().single())
            }.flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { idCard ->
                    if (!hasViewLifecycleOwner()) {
                        return@collect
                    }
                    // Passes the identity (or null) together with the stored account.
                    alipayAccountItem.showVerifiedIdentity(idCard, getSavedAccount())
                }
        }
    }

    /**
     * 执行提现
     */
    private fun withdraw(realMoney: Long, account: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The loading dialog is dismissed on both the error path and the success path below.
            LoadingDialogFragment.create().show2(parentFragmentManager)
            WalletApi.alipayWithdrawV2("rmb", realMoney, account)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastManager.createBuilder(
                        requireContext(),
                        binding.root,
                        App.context.getString(R.string.self_with_draw_alipay_success_desc)
                    ).postShow()
                    // Clearing the text fires the watcher, which hides the clear button and
                    // disables withdrawal.
                    binding.editTextView.setText("")
                    binding.editTextView.clearFocus()
                    // Reloads so currentBalance reflects the deducted amount.
                    loadBalance()
                }
        }
    }

    /**
     * 绑定支付宝账号项
     */
    private fun bindAlipayAccountItem() {
        alipayAccountItem.bind(binding.alipayInfo, viewLifecycleOwner)
    }

    /**
     * 监听验证结果
     */
    private fun listenVerifyResult() {
        // Listens on parentFragmentManager because AccountInputCallback shows the dialog there.
        // Tying the listener to viewLifecycleOwner removes it with the view. The request and
        // bundle keys must match what the dialog sets, and a missing account reads as "".
        parentFragmentManager.setFragmentResultListener(
            "AlipayAccountVerifyDialog.request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val account = bundle.getString("bundle_text", "")
            // Saved first, then read back, so the display shows exactly what withdraw will use.
            saveAlipayAccount(account)
            alipayAccountItem.showAlipayAccount(getSavedAccount())
        }
    }

    /**
     * 添加输入监听器
     */
    private fun addInputWatcher() {
        // Only afterTextChanged matters; it receives the final text after each edit.
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateClearAndButton(s)
            }
        })
    }

    /**
     * 获取保存的支付宝账号
     */
    private fun getSavedAccount(): String {
        // Shares its key with saveAlipayAccount. The "" default means no account, which
        // onWithdrawClick rejects.
        return KvStore.getStringOrDefault("payment_account_alipay", "")
    }

    private fun saveAlipayAccount(account: String) {
        KvStore.putString2("payment_account_alipay", account)
    }

    /**
     * The inner class lets the click lambda show the dialog on the fragment's
     * parentFragmentManager, the manager listenVerifyResult listens on.
     */
    private inner class AccountInputCallback : AlipayAccountItem.AlipayAccountCallback {
        override val inputAlipayAccountClick: () -> Unit = {
            FragmentUtils.showDialog(
                AlipayAccountVerifyDialog.create(),
                AlipayAccountVerifyDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }
}
