/*
 * Shows a bottom sheet with a streamer's gift task progress: one in-progress task, three further
 * task slots, and the streamer and top-guard avatars. The arguments carry a live uuid and a user
 * serialized as JSON, and onViewCreated checks them before anything else runs. It then binds the
 * holders, registers a result listener, fills the avatars from the passed user and calls
 * loadRalmeNo. Each successful load stores the model and rebinds every holder. A gift sent from
 * the in-progress holder, or a fragment result under the listened key, calls loadRalmeNo again, so
 * the sheet re-reads its data after each gift.
 */
package app.live.ralmeno

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.LiveRalmeNoApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.web.WebViewActivity
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import compat.ColorCompat
import confession.GiftConfessionDialog
import app.lanravel.binding.LiveLockPanelBinding
import app.dialog2.BottomSheetPage
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.gift3.LockedTaskHolder
import app.gift3.ProgressTaskHolder
import app.gift.model.Gift
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.solvivex.LiveMagicCountdownDialog
import app.flow.catchNetworkWithCallback
import app.support.FragmentUtils
import app.support.viewBinding
import app.gift.RalmeNoDetailModel
import app.decor.UserProfile
import app.util.ToastUtils

class LiveRalmeNoDialog : BottomSheetPage(R.layout.dialog_live_gift_task_detail) {

    /**
     * Tied to the fragment's view, so it is only valid between onViewCreated and the view's
     * destruction.
     */
    private val binding by viewBinding(LiveLockPanelBinding::bind)

    /**
     * Set only after the argument check in onViewCreated passes; the click lambdas and loadRalmeNo
     * read these, and reading them before that point throws.
     */
    private lateinit var targetLiveUuid: String
    private lateinit var targetUser: UserProfile

    /**
     * Latest successful load result; it stays null until the first load succeeds and is read only
     * by onGiftClicked.
     */
    private var ralmeNoModel: RalmeNoDetailModel? = null

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"
        private const val BUNDLE_USER = "bundle_user"

        /**
         * The user is stored as a fastjson string because the Bundle holds strings; onViewCreated
         * parses it back with the same library.
         */
        fun newInstance(liveUuid: String, user: UserProfile
        ): LiveRalmeNoDialog {
            val dialog = LiveRalmeNoDialog()
            val bundle = Bundle()
            bundle.putString(BUNDLE_UUID, liveUuid)
            bundle.putString(BUNDLE_USER, JSON.toJSONString(user))

            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * If the sheet container cannot be found, the method returns and the sheet keeps its theme
     * background.
     */
    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // 自定义圆角渐变背景
        val sheet = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        val radius = 30f.dpToPx()
        val background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(0xFF06060F.toInt(), 0xFF171125.toInt(), 0xFF5B3D78.toInt())
        ).apply {
            // cornerRadii takes four x/y pairs, starting with top-left and then top-right, so the
            // first four values round only the top two corners and the bottom edge stays square.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        sheet.background = background
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()
        val liveUuid = bundle.getString(BUNDLE_UUID)
        val liveUser = bundle.getString(BUNDLE_USER)
            ?.let {
                JSON.parseObject(it, UserProfile::class.java)
            }

        // Dismisses before the lateinit fields are assigned, so none of the setup below runs
        // without a live uuid and a user.
        if (liveUuid.isNullOrEmpty() || liveUser == null) {
            dismiss()
            return
        }
        targetLiveUuid = liveUuid
        targetUser = liveUser

        // setup views
        setupViews()

        // bind lock layouts
        bindLockLayouts()

        // setup result listener
        registerGiftSendListener()

        // 先用传入的主播数据填充
        bindParticipants(targetUser, null)

        // 开始请求数据
        loadRalmeNo()
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    private fun loadRalmeNo() {
        // Runs in the view lifecycle scope, so collection is cancelled when the view is destroyed.
        // Each call starts a separate coroutine without cancelling earlier ones, so overlapping
        // reloads may finish in any order.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRalmeNoApi.getUserRecords(targetUser.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { tips ->
                    binding.scrollView.isVisible = false
                    // On failure the content stays hidden and the error view shows the tips; its
                    // reconnect listener, set in setupViews, retries through loadRalmeNo.
                    binding.emptyView.showError(false, tips)
                }.collect { model ->
                    ralmeNoModel = model
                    binding.emptyView.showContent()
                    binding.scrollView.isVisible = true
                    // 主播和守护
                    bindParticipants(model.streamer, model.topGuard)
                    // 进行中
                    inProgressComposite.bindComposite(model.getInProgressRecordComposite())
                    // 上锁中
                    distributeComposites(model)
                    // The description is replaced on every load, so a completed state reverts if a
                    // later load reports the total as not completed.
                    if (model.isTotalCompleted) {
                        binding.descView.text = "已完成"
                        binding.descView.setTextColor(ColorCompat.getColor(requireContext(), R.color.on_accent3))
                    } else {
                        binding.descView.text = "本周日24点结束助力"
                        binding.descView.setTextColor(ColorCompat.getColor(requireContext(), R.color.fade_white_50))
                    }
                }
        }
    }

    /* 绑定进行中和三个锁的布局 */
    private fun bindLockLayouts() {
        // All holders must be bound to their layouts before loadRalmeNo runs, because its collect
        // calls bindComposite on each of them.
        inProgressComposite.bind(binding.inProgressLayout, viewLifecycleOwner)
        lock1Composite.bind(binding.lock1Layout, viewLifecycleOwner)
        lock2Composite.bind(binding.lock2Layout, viewLifecycleOwner)
        lock3Composite.bind(binding.lock3Layout, viewLifecycleOwner)
    }

    private fun registerGiftSendListener() {
        // The listener is attached to childFragmentManager, so only results set there under this
        // key reach it. Because it is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed.
        childFragmentManager.setFragmentResultListener(
            "LiveGiftConfessionSendDialog.send_gift",
            viewLifecycleOwner
        ) { _, _ ->
            loadRalmeNo()
        }
    }

    private fun setupViews() {
        // Hidden until the first successful load makes it visible.
        binding.scrollView.isVisible = false
        binding.closeView.setOnClickListener {
            dismiss()
        }
        // The reconnect action on the empty view reruns the whole load.
        binding.emptyView.Builder()
            .setReconnectListener {
                loadRalmeNo()
            }.attachDelegate()

        binding.tipsView.setOnClickListener {
            // 跳转说明页面
            WebViewActivity.start(requireContext(),
                "https://api.app.example/h5/pages/1oz97f6", true)
        }

    }

    /* 往下分配：已完成和未解锁的composite */
    private fun distributeComposites(model: RalmeNoDetailModel) {
        // The three lock holders are filled in order: not-started tasks first, then completed
        // ones, and any slot left over is bound with null. Example: one not-started and one
        // completed task give lock1 the not-started task, lock2 the completed one, and lock3 null.
        // With four not-started tasks, the first three take all the slots and the rest are
        // dropped.
        val holders = mutableListOf(
            lock1Composite, lock2Composite, lock3Composite
        )
        model.getNotStartedComposites().forEach { composite ->
            val holder = holders.removeFirstOrNull() ?: return@forEach
            holder.bindComposite(composite = composite)
        }
        model.getCompleteComposites().forEach { composite ->
            val holder = holders.removeFirstOrNull() ?: return@forEach
            holder.bindComposite(composite = composite)
        }
        holders.forEach { it.bindComposite(null) }
    }

    /**
     * Pixel width requested from ImageUrlHelper for both avatar images.
     */
    private val avatarSize = 60.dpToPxInt()

    /* 绑定主播和守护数据 */
    private fun bindParticipants(streamer: UserProfile, guarder: UserProfile?) {
        // 主播
        binding.streamerAvatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(streamer.avatarUuid, avatarSize))
        // Opens the user card for this streamer within the current live room.
        binding.streamerAvatarView.setOnClickListener {
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(streamer, targetLiveUuid),
                LiveUserCardDialog::class.java, childFragmentManager, false
            )
        }
        // setup guard
        if (guarder != null) {
            binding.userAvatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(guarder.avatarUuid, avatarSize))
            binding.userAvatarView.setOnClickListener {
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(guarder, targetLiveUuid),
                    LiveUserCardDialog::class.java, childFragmentManager, false
                )
            }
        } else {
            // Clearing the listener stops a refresh without a guard from leaving a tap that opens
            // the previous guard's card.
            binding.userAvatarView.setActualImageResource(R.drawable.placeholder_user_guarder_60)
            binding.userAvatarView.setOnClickListener(null)
        }

        // The name always shows the streamer, even when a guard is present.
        binding.nameView.text = streamer.name
    }

    // 点击礼物
    private fun onGiftClicked(gift: Gift) {
        // If the repository is null, magicBackground is null and a magic-background gift falls
        // through to the normal send branch.
        val userGiftRepository = LiveService.instance
            .streamingRepository
        val magicBackground = userGiftRepository?.liveComposite?.magicBackground

        // Order matters here: a confession gift always opens its own dialog, even if it is also of
        // the magic-background type.
        if (gift.isTypeConfession) {
            // 心意礼物单独处理
            FragmentUtils.showDialog(
                GiftConfessionDialog.newInstance(gift.uuid, targetUser, 1, false),
                GiftConfessionDialog::class.java, childFragmentManager, false
            )
        } else if (gift.isTypeMagicBackground && magicBackground != null && !magicBackground.isExpire) {
            // 魔法背景未过期时单独处理
            FragmentUtils.showDialog(
                LiveMagicCountdownDialog.newInstance(magicBackground.expireAt.toLong()),
                LiveMagicCountdownDialog::class.java, parentFragmentManager, false
            )
        } else {
            // Sends exactly one gift to the sheet's target user in the current live room, with
            // source "paid".
            viewLifecycleOwner.lifecycleScope.launch {
                LiveGiftApi.sendGift(
                    liveUuid = targetLiveUuid,
                    giftUuid = gift.uuid,
                    quantity = 1,
                    toUserUuids = listOf(targetUser.uuid),
                    source = "paid"
                ).flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback { tips ->
                        ToastUtils.showMessage(tips)
                    }.collect { _ ->
                        ToastUtils.showResToast(R.string.live_gift_send_success)
                        // When totalDifferentCount is 1, the refresh waits 300 ms first;
                        // ensureActive then stops the work if the view scope was cancelled during
                        // the wait.
                        if (ralmeNoModel?.totalDifferentCount == 1){
                            // totalDifferentCount 为 1 时延迟 300ms 再刷新
                            delay(300)
                            ensureActive()
                        }
                        // The streaming view model, if present, is told about the update before
                        // this sheet reloads.
                        LiveService.instance
                            .streamingViewModel
                            ?.emitRalmeNoUpdate()

                        // Reloads so the holders reflect the gift just sent.
                        loadRalmeNo()
                    }
            }
        }
    }

    /**
     * Created on first access, which is bindLockLayouts; tapping a user in the slot opens that
     * user's card for the current live room.
     */
    private val lock1Composite by lazy {
        LockedTaskHolder { user ->
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, targetLiveUuid),
                LiveUserCardDialog::class.java,
                childFragmentManager,
                false
            )
        }
    }

    /**
     * Same behaviour as lock1Composite, for the second slot.
     */
    private val lock2Composite by lazy {
        LockedTaskHolder { user ->
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, targetLiveUuid),
                LiveUserCardDialog::class.java,
                childFragmentManager,
                false
            )
        }
    }

    /**
     * Same behaviour as lock1Composite, for the third slot.
     */
    private val lock3Composite by lazy {
        LockedTaskHolder { user ->
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, targetLiveUuid),
                LiveUserCardDialog::class.java,
                childFragmentManager,
                false
            )
        }
    }

    /**
     * The in-progress holder opens user cards on user taps and routes gift taps to onGiftClicked,
     * which can trigger a send and a reload.
     */
    private val inProgressComposite by lazy {
        ProgressTaskHolder(
            object : ProgressTaskHolder.ProgressCallback {
                override fun onUserClick(user: UserProfile) {
                    FragmentUtils.showDialog(
                        LiveUserCardDialog.newInstance(user, targetLiveUuid),
                        LiveUserCardDialog::class.java,
                        childFragmentManager,
                        false
                    )
                }

                override fun onGiftClick(gift: Gift) {
                    onGiftClicked(gift)
                }

            }
        )
    }
}
