/*
 * Shows the signed-in user's own profile screen (avatar, name, ID, completion progress, VIP card
 * and badges) and routes taps on its rows to other screens. The repository is created in onCreate,
 * and onViewCreated then wires the insets, click handlers and child holders before the first bind.
 * bindUserInfo redraws everything from repository.targetUser. It runs on every resume and after
 * each fetchSelf emission, so every click handler that uses the user is set again on each bind. If
 * the repository has no user, the activity is closed and replaced by the landing screen.
 */
package mine2

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import analytics.screen.ScreenName
import app.lanravel.real.R
import app.lanravel.binding.MineProfileBinding
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.lanravel.real.ui.invite.InviteFriendFragment
import app.lanravel.real.ui.secret.edit.SecretEditFragment
import app.lanravel.real.ui.self.SelfRepository
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.lanravel.real.ui.setting.SettingFragment
import app.dialog2.TrackedFragment
import androidx.core.content.ContextCompat
import app.config.ServiceConfigStore
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import live.giftwall.LiveGiftWallDialog
import app.image.WebUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import mf.fragment.SelfLiveGuildFragment
import app.vip.VipCardHolder
import app.util2.DimensionUtils
import profile.edit.SelfInfoEditFragment
import live.recommend.RecommendChecker
import secret.BadgeHolder
import app.support.FragmentUtils
import app.support.contextHelper
import app.support.getDimensionPixelSize
import app.support.viewBinding
import app.util.AppUtils
import app.util.ToastUtils
import ui.LongImageFragment

import app.bitmap.codec.setWindowInsetsListener
import vip.VipFragment
import wallet.WalletTabFragment

@ScreenName(screenName = "Mine")
internal class SelfFragment : TrackedFragment(R.layout.fragment_self) {
    private val binding by viewBinding(MineProfileBinding::bind)

    private lateinit var screenTracker: RecommendChecker

    /**
     * Pixel size of 100dp, used both for the avatar image URL and the avatar widget. For example,
     * it is 300px at density 3.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(100)
    /**
     * The holders are created on first use from main-thread lifecycle calls only, so the lazy
     * blocks skip locking.
     */
    private val vipBinder by lazy(LazyThreadSafetyMode.NONE) { VipCardHolder(VipPageListener()) }
    private val cardBinder by lazy(LazyThreadSafetyMode.NONE) { BadgeHolder(false, CardActionListener()) }
    private lateinit var repository: SelfRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated so that onViewCreated and onResume can read
        // the lateinit repository without a missing-value crash.
        repository = SelfRepository()
        screenTracker = RecommendChecker(this, "我的")
    }

    /**
     * Redraws from the repository's current user after returning from edit screens, before any new
     * fetch result arrives.
     */
    override fun onResume() {
        super.onResume()
        bindUserInfo()
    }

    /**
     * bindChildViews must run before bindUserInfo, because binding pushes VIP status and badges
     * into the holders. observeUserUpdates then refreshes the cached user from the network.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupClickListeners()
        bindChildViews()
        bindUserInfo()
        registerRedeemListener()
        observeUserUpdates()
    }

    private fun applyWindowInsets() {
        // The top padding clears the status bar. The bottom padding adds the home navigation bar
        // height to the navigation-bar inset, even while that inset is hidden. For example, a 48px
        // inset plus a 56px dimen gives 104px of bottom padding.
        binding.root.setWindowInsetsListener { view, windowInsets ->
            val top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val navigationBottom = windowInsets
                .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())
                .bottom
            val root = binding.root
            val bottom = navigationBottom + view.context.getDimensionPixelSize(
                R.dimen.home_navigation_bar_height
            )

            root.setPadding(root.paddingLeft, top, root.paddingRight, bottom)
        }
    }

    private fun bindChildViews() {
        vipBinder.bind(binding.selfVipLayout, viewLifecycleOwner)
        cardBinder.bind(binding.selfCardLayout, viewLifecycleOwner)
    }

    private fun registerRedeemListener() {
        // Each redeem-dialog result starts another fetchSelf collection, so a changed VIP state is
        // redrawn. The listener is dropped with the view lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "VipRedeemCodeDialog.Key",
            viewLifecycleOwner
        ) { _, _ ->
            observeUserUpdates()
        }
    }

    private fun setupClickListeners() {
        // Sets the background alongside the handlers because both need a context and run once per
        // view.
        binding.root.background = RadialBackgroundDrawable(
            requireContext().resources,
            ContextCompat.getColor(requireContext(), R.color.neutral1_secondary_daynight)
        )

        binding.settingView.setOnClickListener {
            SettingFragment.start(requireContext())
        }

        binding.decorationView.setOnClickListener {
            DecorationStoreActivity.start(requireContext())
        }

        binding.inviteCodeView.setOnClickListener {
            InviteFriendFragment.launch(requireContext())
        }

        binding.avatarView.setOnClickListener {
            SelfInfoEditFragment.launch(requireContext())
        }

        binding.walletView.setOnClickListener {
            WalletTabFragment.launch(requireContext(), 0)
        }

        binding.privateInfoLayout.setOnClickListener {
            SecretEditFragment.start(requireContext())
        }

        binding.tacitQuestionLayout.setOnClickListener {
            SelfQuestionIntroFragment.start(requireContext())
        }

        binding.liveGuildLayout.setOnClickListener {
            SelfLiveGuildFragment.start(requireContext())
        }
    }

    @android.annotation.SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        val user = repository.targetUser
        // A missing user means no session. The activity is finished and the method returns before
        // any view is touched.
        if (null == user) {
            LandingActivity.start(requireContext())
            requireActivity().finish()

            return
        } else {
            vipBinder.updateVipStatus(user)
        }

        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid,
                avatarSize
            )
        )

        val widget = user.getEffectWidget()
        // Passes a null uuid when the user has no effect widget, leaving the empty case to the
        // view.
        binding.avatarWidgetView.loadWidgetImage(widget?.imageUuid, avatarSize)

        binding.nameView.text =
            AppUtils.buildUserNameSpan(user, requireContext(), DimensionUtils.dpToPxInt(24))
        // Set again on each bind, so the copy always uses the user from the latest bind.
        binding.codeView.setOnClickListener {
            AppUtils.copyToClipboard(requireContext(), user.realId)
        }
        binding.codeView.text = "REAL ID：${user.realId}"
        binding.liveGuildLayout.visibility = if (user.isLiveGuildStreamer()) View.VISIBLE else View.GONE

        // The same number drives the text and the bar. For example, 80 gives "80%" and bar
        // progress 80. Only exactly 100 switches the label text below.
        val progress = user.progress()
        binding.progressTextView.text = progress.toString() + "%"
        binding.progressView.progress = progress
        binding.progressMessageView.text = if (progress == 100) {
            "编辑资料"
        } else {
            "完善资料"
        }

        binding.editInfoLayout.setOnClickListener {
            SelfInfoEditFragment.launch(requireContext())
        }

        //badges
        cardBinder.bindBadges(
            repository.richBadgeModel,
            repository.starBadgeModel,
            repository.giftWallModel
        )
    }

    private fun observeUserUpdates() {
        // The job is tied to the view lifecycle, so collection stops when the view is destroyed.
        // The fetch runs on IO, while collection and binding stay on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            repository
                .fetchSelf()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                ToastUtils.showMessage(it)
            }.collect {
                bindUserInfo()
            }
        }
    }

    /**
     * Opens the VIP page when the VIP card reports an action.
     */
    private inner class VipPageListener : VipCardHolder.OnVipActionListener {
        override fun onAction() {
            VipFragment.start(requireContext())
        }
    }

    private inner class CardActionListener : BadgeHolder.BadgeCallback {
        override fun onGiftWallClick() {
            // The dialog is shown only while a user is cached. Otherwise the tap does nothing.
            repository.targetUser?.let { targetUser ->
                FragmentUtils.showDialog(
                    LiveGiftWallDialog.newInstance(targetUser),
                    LiveGiftWallDialog::class.java,
                    this@SelfFragment.parentFragmentManager,
                    false
                )
            }
        }

        override fun onBadgeClick(series: String) {
            // The badge series is looked up in the service-config map. If the series has no entry,
            // or the snapped URL cannot be built, the tap is ignored.
            val url = ServiceConfigStore.getConstant()
                .userBadgeDetailImageUuids[series] ?: return
            // Sizes the detail image to the screen width before opening it as a long image.
            val imageUrl = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                url,
                requireContext().contextHelper().screenWidth
            ) ?: return
            LongImageFragment.start(requireContext(), imageUrl)
        }
    }
}
