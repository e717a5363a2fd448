/*
 * Builds the signed-in user's profile screen, showing the avatar, name, ID, profile completion,
 * VIP block and a combined balance. Everything shown is read synchronously from fields on
 * SelfRepository, such as targetUser, key, rmb and live. The balances() and records() flows are
 * collected only to trigger a redraw from those fields when they emit. The repository and the
 * recommend helper are created in onCreate, so every view callback depends on it having run first.
 * Redraws happen on view creation, on every resume and after a redeem-code result.
 */
package app.lanravel.real.ui.self

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.MineProfileBinding
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.invite.InviteFriendFragment
import app.lanravel.real.ui.livehome.dialog.LiveGlobalRecommendHelper
import app.lanravel.real.ui.secret.edit.SecretEditFragment
import app.lanravel.real.ui.self.components.SelfVipComponent
import app.lanravel.real.ui.self.questions.QuestionsActivity
import app.lanravel.real.ui.setting.SettingFragment
import account.UserStore
import analytics.ScreenName
import base.BaseFragment
import color.ColorUtils
import common.AppEnv
import common.ToastUtils
import config.AppConfig
import drawable.SkyDrawable
import flows.asSignal
import flows.onError
import format.MoneyFormatter
import image.ImageUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.etc.lifecycle.collectWhen
import app.support.viewBinding
import li.etc.skycommons.view.ViewInsets
import li.etc.skycommons.view.dimenPx
import recharge.Recharge
import repository.SelfRepository
import support.CustomerService
import androidx.core.view.WindowInsetsCompat
import units.dp
import wallet.Wallet

@ScreenName(screenName = "Mine")
class SelfFragment : BaseFragment(R.layout.fragment_self) {
    private val binding : MineProfileBinding by viewBinding(MineProfileBinding::bind)
    private val sharedViewModel: HomeViewModel by activityViewModels()
    private lateinit var repository: SelfRepository
    private val avatarSize = 100.dp()
    private lateinit var liveGlobalRecommendHelper: LiveGlobalRecommendHelper

    /**
     * Created on first access with no locking, so it must only be touched from the main thread;
     * its callback opens recharge with the fragment's context.
     */
    val vipComponent: SelfVipComponent by lazy(LazyThreadSafetyMode.NONE) {
        SelfVipComponent(object : SelfVipComponent.Callback {
            override fun onRechargeRequested() {
                Recharge.open(requireContext())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lateinit and set here because onViewCreated and onResume both read it, and both run
        // after onCreate.
        repository = SelfRepository()
        liveGlobalRecommendHelper = LiveGlobalRecommendHelper(this, "我的")
    }

    /**
     * onResume follows onViewCreated, so on first display updateUserInfo runs twice; later resumes
     * refresh after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        updateUserInfo()
        loadUserRecords()
    }
    /**
     * Skipped entirely when logged out; otherwise each resume launches another coroutine scoped to
     * the view lifecycle, so all of them end when the view is destroyed.
     */
    private fun loadUserRecords() {
        if (UserStore.getInstance().isLoggedIn()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val records = repository.records().flowOn(Dispatchers.IO).asSignal();

                // The emitted value is ignored; only the fact of an emission matters, since
                // updateBalanceText rereads repository fields.
                records.collect {
                    updateBalanceText()
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupClickListeners()
        bindVipComponent()
        observeLiveRestoreAlert()
        updateUserInfo()
        updateBalanceText()
        registerRedeemCodeListener()
        loadBalance()
    }

    private fun loadBalance() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Errors become a toast instead of propagating; each successful emission redraws both
            // the user info and the balance from repository state.
            repository.balances().flowOn(Dispatchers.IO).onError {
                ToastUtils.show(it)
            }.collect {
                updateUserInfo()
                updateBalanceText()
            }
        }
    }

    private fun bindVipComponent() {
        vipComponent.bind(binding.selfVipLayout, viewLifecycleOwner)
    }

    // Reloads once a redeem code has been applied
    private fun registerRedeemCodeListener() {
        // The key must equal the one the dialog posts to this fragment manager; binding to
        // viewLifecycleOwner drops the listener when the view is destroyed.
        parentFragmentManager.setFragmentResultListener("VipRedeemCodeDialog.Key", viewLifecycleOwner) { _, _ ->
            loadBalance()
        }
    }

    private fun setupClickListeners() {
        binding.root.background = SkyDrawable(
            this.resources,
            ColorUtils.getColor(requireContext(), R.color.neutral1_secondary_daynight))
        binding.settingView.setOnClickListener { SettingFragment.open(requireContext()) }
        binding.decorationStoreView.setOnClickListener { DecorationStoreActivity.open(requireContext()) }
        binding.inviteFriendView.setOnClickListener { InviteFriendFragment.open(requireContext()) }
        binding.avatarView.setOnClickListener { CustomerService.open(requireContext()) }
        binding.walletLayout.setOnClickListener { Wallet.open(requireContext(),0) }
        // Hidden when the current flavor is in the configured set, though its click listener is
        // still attached below.
        binding.selfBalanceLayout.isVisible =
            AppEnv.appFlavor !in AppConfig.HIDDEN_WITHDRAWAL_CHANNELS
        binding.selfBalanceLayout.setOnClickListener { Wallet.open(requireContext(),1) }
        binding.secretEditView.setOnClickListener { SecretEditFragment.open(requireContext()) }
        binding.questionsView.setOnClickListener { QuestionsActivity.open(requireContext()) }
    }
    private fun observeLiveRestoreAlert() {
        // Each alert event refreshes the helper created in onCreate, with RESUMED passed to
        // collectWhen as the lifecycle state.
        sharedViewModel.liveRestoreAlertEvent.collectWhen(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            liveGlobalRecommendHelper.refresh()
        }
    }

    // Pads the root below the top inset and above the bottom inset plus the home navigation bar
    private fun applyWindowInsets() {
        ViewInsets.setListener(binding.root) { v, insets ->
            val safeTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // For example, a 48px system bar inset plus a 56px navigation bar dimension gives
            // 104px of bottom padding.
            val safeBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + v.context.dimenPx(R.dimen.home_navigation_bar_height)
            binding.root.updatePadding(top = safeTop, bottom = safeBottom)
        }
    }

    private fun updateBalanceText() {
        // A null key shows "-" rather than an empty field.
        binding.keyView.text = (repository.key ?: "-").toString()
        val r = repository.rmb ?: 0L
        val l = repository.live ?: 0L
        // Missing amounts count as zero, so rmb 1200 with live null formats 1200, and rmb 1200
        // with live 300 formats 1500.
        binding.balanceView.text = MoneyFormatter.format(r+l)
    }

    private fun updateUserInfo() {
        // With no target user, the landing screen opens, the host activity finishes and the early
        // return keeps every line below from running.
        val user = repository.targetUser ?: let {
            LandingActivity.open(requireContext())
            requireActivity().finish()
            return
        }
        vipComponent.setUser(user)
        // The same avatarSize pixel value sizes both the requested image width and the widget
        // overlay.
        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        binding.nameView.text = AppEnv.formatName(user,requireContext(),24.dp())
        binding.realIdView.setOnClickListener { AppEnv.copyRealId(requireContext(), user.realId) }
        binding.realIdView.text = "REAL ID："+user.realId
        val progress = user.progress()
        binding.profileProgressText.text = "$progress%"
        binding.profileProgressBar.progress = progress
        // Only exactly 100 selects the first label, so a progress of 85 shows "85%" with the
        // second label.
        binding.profileEditText.text = if (progress == 100) "编辑资料" else "完善资料"
        binding.profileEditLayout.setOnClickListener { CustomerService.open(requireContext()) }
    }
}
