/*
 * Withdraws live income to an Alipay account from one screen. On view creation it wires insets,
 * clicks, the account presenter, the amount watcher and the account-dialog result, then starts two
 * independent coroutines that load the balance and the user profile, so either may finish first.
 * The balance is held in maxWithdrawAmount and caps the amount entered. The Alipay account lives
 * in KvStore under one key that the dialog result writes and the presenter and submit path read.
 * Submitting needs a verified session user; otherwise certification is launched, and its OK result
 * reloads the profile.
 */
package app.lanravel.real.ui.self.wallet.withdrawal

import app.alipay.AlipayAccountItem
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.WithdrawalBinding2
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.config.UrlConfig
import app.dialog.AlertDialog
import app.util2.dpToPxInt
import app.format.formatLongPercent
import app.dialog2.TrackedFragment
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.hasViewLifecycleOwner
import app.support.DeviceUtils
import app.support.viewBinding
import fg.LoadingDialogFragment
import app.decor.IdCard
import app.flow.catchNetwork
import app.flow.catchNetworkWithCallback
import app.session.KvStore
import app.session.UserSession
import app.popup.ToastManager
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.alipay.verify.AlipayAccountVerifyDialog
import kotlin.LazyThreadSafetyMode

/**
 * <pre>
 *     desc   : 提现到支付宝
 * </pre>
 */
class AlipayWithdrawalFragment : TrackedFragment(R.layout.fragment_self_live_income) {

    companion object {
        /**
         * Opens this screen through FragmentLauncher with the default theme bundle and no
         * arguments.
         */
        fun launch(context: Context) {
            FragmentLauncher.startFragment(
                context,
                AlipayWithdrawalFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }

    private val binding by viewBinding(WithdrawalBinding2::bind)
    /**
     * Read from KvStore on every access, so it always reflects the last saveAlipayAccount call;
     * empty string when nothing has been stored.
     */
    private val alipayAccount: String
        get() {
            return KvStore.getStringOrDefault("payment_account_alipay", "")
        }

    /**
     * Built on first use without locking; here it is only touched from view callbacks and
     * main-scope collectors. The callback only opens the verify dialog, whose answer comes back
     * through registerAccountResultListener rather than through the presenter.
     */
    private val presenter: AlipayAccountItem by lazy(LazyThreadSafetyMode.NONE) {
        AlipayAccountItem(
            object : AlipayAccountItem.AlipayAccountCallback {
                override val inputAlipayAccountClick: () -> Unit = {
                    FragmentUtils.showDialog(
                        AlipayAccountVerifyDialog.create(),
                        AlipayAccountVerifyDialog::class.java,
                        parentFragmentManager,
                        false,
                    )
                }

            },
        )
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. Only RESULT_OK reloads user info, which refreshes the
     * session user that onWithdrawClick checks.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

            if (result.resultCode == Activity.RESULT_OK) {
                loadUserInfo()
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        // setupClickListeners ends by applying updateSubmitState to the current text, so the
        // submit button starts disabled when the field is empty.
        setupClickListeners()
        bindAlipayInfo()
        addAmountWatcher()
        registerAccountResultListener()
        loadBalance()
        loadUserInfo()
    }

    /**
     * Whitespace-only input counts as empty: "  " trims to "", which hides the clear button and
     * disables submit. A null Editable behaves the same way.
     */
    private fun updateSubmitState(editValue: Editable?) {
        val editText =
            editValue
                ?.toString()
                ?.trim()
                .orEmpty()

        val hasInput = editText.isNotEmpty()

        binding.clearText.visibility =
            if (hasInput) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.withdrawalView.isEnabled = hasInput
    }

    /**
     * Same unit as the cent amount in onWithdrawClick, which compares the two directly. It stays 0
     * until loadBalance succeeds, so any withdrawal before then fails the maximum check.
     */
    private var maxWithdrawAmount: Long = 0

    @SuppressLint("SetTextI18n")
    fun setBalance(rmb: Long) {
        this.maxWithdrawAmount = rmb
        binding.incomeCountView.text = rmb.formatLongPercent()
        binding.withdrawalMaxView.text =
            buildSpannedString {
                append("当前你最多可提现 ")
                val color =
                    ContextCompat.getColor(
                        App.context,
                        R.color.on_accent3_daynight,
                    )

                inSpans(ForegroundColorSpan(color)) {
                    append(rmb.formatLongPercent() + "元")
                }
            }
    }

    /**
     * 加载可提现余额
     */
    private fun loadBalance() {
        // Runs in the view lifecycle scope, so it is cancelled with the view. A network error
        // shows a toast and leaves the previous balance in place.
        viewLifecycleOwner.lifecycleScope.launch {
            WalletApi
                .balance("live")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }.collect { rmb ->
                    this@AlipayWithdrawalFragment.setBalance(rmb)
                }
        }
    }

    /**
     * 请求用户详情
     */
    private fun loadUserInfo() {
        // Saves the fetched user into UserSession before anything else, because onWithdrawClick
        // reads verification from there. The identity request is only made for verified users;
        // unverified users get a null card.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                val userInfo = UserApi.getLoginUserInfo().single()
                UserSession.instance.saveUser(userInfo)
                // Stops here if the scope was cancelled while the profile was loading, so the
                // identity request is not sent for a destroyed view.
                currentCoroutineContext().ensureActive()
                if (userInfo.isVerified != true) {
                    emit(null as IdCard?)
                    return@flow
                }

                val idCard: IdCard? = UserApi.getUserIdentity().single()
                emit(idCard)
            }.flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { card ->
                    if (!hasViewLifecycleOwner()) return@collect
                    // 显示已认证身份
                    presenter.showVerifiedIdentity(
                        card,
                        alipayAccount,
                    )
                }
        }
    }

    private fun bindAlipayInfo() {
        // 支付宝信息
        presenter.bind(binding.alipayInfo, viewLifecycleOwner)
    }

    private fun addAmountWatcher() {
        // 监听输入文本变化以控制提交按钮状态
        binding.editTextView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Only this callback acts; it runs after every edit, including setText("") from
                // the clear and success paths.
                override fun afterTextChanged(s: Editable?) {
                    updateSubmitState(s)
                }
            },
        )
    }

    private fun registerAccountResultListener() {
        // Tied to viewLifecycleOwner, so the listener is removed when the view is destroyed. The
        // key must match the one the dialog uses when it sets its result.
        parentFragmentManager.setFragmentResultListener(
            "AlipayAccountVerifyDialog.request_key",
            viewLifecycleOwner,
        ) { requestKey: String, result: Bundle ->
            onAccountResult(requestKey, result)
        }
    }

    private fun onAccountResult(
        requestKey: String,
        result: Bundle,
    ) {
        // A missing "bundle_text" saves an empty account, which clears the stored value and makes
        // the next submit ask for an account.
        val text = result.getString("bundle_text", "")
        // 保存账号
        saveAlipayAccount(text)
        // Reads the account back from KvStore rather than using text, so the presenter shows
        // exactly what was persisted.
        presenter.showAlipayAccount(alipayAccount)
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }

        binding.detailedView.setOnClickListener { onDetailClick(it) }

        binding.clearText.setOnClickListener { onClearClick(it) }

        binding.withdrawalRulesView.setOnClickListener { onRulesClick(it) }

        binding.withdrawalView.setOnClickListener { onWithdrawClick(it) }
        updateSubmitState(binding.editTextView.text)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onDetailClick(view: View) {
        SelfBalanceDetailedPageFragment.start(requireActivity(), "live")
    }

    private fun onClearClick(view: View) {
        binding.editTextView.setText("")
    }

    private fun onRulesClick(view: View) {
        SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_RULES_OF_WITHDRAWAL)
    }

    /**
     * Checks run in a fixed order: verification, minimum, maximum, account. Each failure shows a
     * message and returns before any request.
     */
    private fun onWithdrawClick(view: View) {
        val me = UserSession.instance.currentUser
        // 检查用户是否已认证
        val isVerified = me?.isVerified == true
        if (!isVerified) {
            AlertDialog
                .Builder(requireContext())
                .setTitle("请先完成实名认证")
                .setMessage("为了保障你的账号安全，提现需要完成实名认证，我们会对认证信息进行严格保密。")
                .setNegativeButton("放弃提现", null)
                .setPositiveButton("开始认证") { _, _ ->
                    onVerifyDialogConfirm(
                        this@AlipayWithdrawalFragment.requireContext(),
                    )
                }.show()
            return
        }

        val toText = binding.editTextView.text?.trim()?.toString().orEmpty()

        // Only whole yuan parse. "12.5", "abc" and "" all become 0, which then fails the minimum.
        // For example, "25" becomes 2500 cents: it passes the 1000 minimum, but is rejected if the
        // balance is 2000.
        val amountYuan = toText.toLongOrNull() ?: 0L // 元
        val amountCent = amountYuan * 100 // 分

        if (amountCent < 1000L) {
            ToastUtils.showMessage(
                requireContext().getString(R.string.wallet_withdrawal_min_rule),
            )
            return
        }

        if (amountCent > maxWithdrawAmount) {
            ToastUtils.showMessage(
                requireContext().getString(
                    R.string.wallet_withdrawal_max_rule_format,
                    maxWithdrawAmount.formatLongPercent(),
                ),
            )
            return
        }

        val account = alipayAccount
        // The account is checked after the amount, so an invalid amount is reported before a
        // missing account.
        if (account.isEmpty()) {
            val rootView = view
            ToastManager
                .createBuilder(requireContext(), rootView, "请输入支付宝账号")
                .postShow()
            return
        }

        requestWithdraw(
            amount = amountCent,
            alipayAccount = account,
        )
    }

    /**
     * Goes through activityResultLauncher so that a successful certification refreshes the profile
     * automatically.
     */
    private fun onVerifyDialogConfirm(
        context: Context,
    ) {
        val intent =
            AccountCertifiedActivity.createIntent(
                context,
            )
        activityResultLauncher.launch(intent)
    }

    private fun requestWithdraw(
        amount: Long,
        alipayAccount: String,
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The loading dialog is dismissed in both the error callback and the success
            // collector. A flow that completes without emitting would leave it shown.
            LoadingDialogFragment.create().show2(this@AlipayWithdrawalFragment.parentFragmentManager)
            WalletApi
                .alipayWithdrawV2("live", amount, alipayAccount)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // 关闭加载弹窗
                    LoadingDialogFragment.dismiss(this@AlipayWithdrawalFragment.parentFragmentManager)
                    // 错误提示
                    ToastUtils.showMessage(it)
                }.collect { withDrawResult ->

                    LoadingDialogFragment.dismiss(this@AlipayWithdrawalFragment.parentFragmentManager)

                    ToastManager
                        .createBuilder(
                            requireContext(),
                            binding.root,
                            App.context.getString(R.string.self_with_draw_alipay_success_desc),
                        ).postShow()

                    // 提交成功
                    binding.editTextView.setText("")
                    binding.editTextView.clearFocus()

                    loadBalance()
                }
        }
    }

    private fun saveAlipayAccount(value: String) {
        // 保存账号
        KvStore.putString("payment_account_alipay", value)
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources),
        )

        // The top padding uses status-bar insets ignoring visibility, so the padding holds even
        // when the bar is hidden.
        binding.root.setWindowInsetsListener { view, insets ->

            // 状态栏，导航栏高度
            val statusInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            binding.root.updatePadding(
                top = statusInsets.top,
            )

            val navHeight =
                insets
                    .getInsets(
                        WindowInsetsCompat.Type.navigationBars(),
                    ).bottom

            val imeHeight =
                insets
                    .getInsets(
                        WindowInsetsCompat.Type.ime(),
                    ).bottom

            // The keyboard height replaces the navigation bar height rather than adding to it.
            // With IME 800 px and nav 48 px, the bottom padding is 800; with no keyboard it is 48.
            val bottomInset = if (imeHeight > 0) imeHeight else navHeight

            view.updatePadding(bottom = bottomInset)
            if (imeHeight > 0) {
                // Posted so the scroll runs after the new bottom padding has been laid out. It
                // targets 5 dp above the amount field.
                binding.scrollView.post {
                    val bottom =
                        binding.editLayout.top -
                            5.dpToPxInt()
                    binding.scrollView.smoothScrollTo(0, bottom)
                }
            }
        }
    }
}
