/*
 * Shows a bottom-sheet card for one user, either as a viewer inside a live room or as a plain
 * profile card. newInstance serializes the user and a living flag into arguments, and
 * onViewCreated parses them back. onViewCreated then binds the cached user at once, wires buttons
 * according to the streaming repository's seats and permissions, and starts fetchLiveUser. That
 * fetch refreshes role, user, live room, gift wall and ralmeNo data before everything is re-bound.
 * The moderation buttons flip the isStreamBaned and isCommentBlocked fields only after the server
 * call succeeds, then refresh their labels.
 */
package app.lanravel.real.ui.live.dialog

import app.support.DeviceUtils
import app.support.WindowUtils
import account.AccountManager
import alert.AppAlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.InsetDrawable
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.LiveUserCardBinding
import app.lanravel.real.network.payload.RequestUserCommentPayload
import app.lanravel.real.network.payload.RequestUserStreamPayload
import app.lanravel.real.network.repository.RepositoryRalmeNo
import app.lanravel.real.network.repository.RepositoryGiftWall
import app.lanravel.real.network.repository.RepositoryLive
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.gift.task.LiveRalmeNoDetailFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.unlock.ChatUnlockHelper
import base.BaseBottomSheetDialogFragment
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import date.BirthdayUtil
import dimension.dp
import dimension.sp
import drawable.BottomSheetBackgroundDrawable
import follow.UserFollowViewModel
import gift.RalmeNoSummary
import app.gift.GiftWallSummary
import giftwall.UserGiftWallFragment
import image.ImageUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import label.LabelSpan
import li.etc.skycommons.os.FragmentExtension
import app.support.viewBinding
import live.model2.LiveComposite
import live.seat.model.Seat
import app.decor.UserProfile
import model.displayArea
import report.ReportDialog
import repository.UnlockRepository
import request.catchApiError
import response.LiveUserResponse
import streaming.StreamingRepository
import text.StyledText
import java.util.Date

class LiveUserCardDialog : BaseBottomSheetDialogFragment(R.layout.dialog_live_user_card) {

    private val binding by viewBinding(LiveUserCardBinding::bind)
    private val viewModel by activityViewModels<UserFollowViewModel>()

    /**
     * Assigned in onViewCreated before any bind call. In living mode fetchLiveUser replaces it
     * with the server's copy, so later clicks act on the refreshed profile.
     */
    private lateinit var targetUser: UserProfile
    private var isLiving: Boolean = false

    /**
     * Both flags start false and are set from the live-user response in
     * parseTargetUserFromResponse. After that they change only when a toggle request succeeds.
     */
    private var isStreamBaned = false
    private var isCommentBlocked = false

    private var liveRepository: StreamingRepository? = null
    private var liveRoom: LiveComposite? = null
    private var giftWall: GiftWallSummary? = null
    private var ralmeNo: RalmeNoSummary? = null
    /**
     * Only "superadmin" and "admin" produce a name label in bindUser. The default and any other
     * value show the bare name.
     */
    private var userRole: String? = "internal_none"
    /**
     * Used both as the widget size and as the size requested for the avatar image URL.
     */
    private var avatarSize = 100.dp()

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

    override fun onDialogCreated(
        dialog: BottomSheetDialog, savedInstanceState: Bundle?
    ) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container cannot be found, the default background is kept.
        val bottomSheet =
            dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        // The InsetDrawable leaves the top 44dp of the sheet transparent, so the surface color
        // begins 44dp below the sheet's top edge.
        bottomSheet.background = InsetDrawable(
            BottomSheetBackgroundDrawable(
                requireContext(),
                color = ContextCompat.getColor(binding.root.context, R.color.theme_surface)
            ),
            0,
            44.dp(),
            0,
            0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first because bindLiveStyle, applyWindowStyle and fetchLiveUser all branch on it.
        isLiving = requireArguments().getBoolean(ARG_TYPE, false)
        val user = runCatching {
            JSON.parseObject(requireArguments().getString(ARG_USER), UserProfile::class.java)
        }
            .onFailure { it.printStackTrace() }
            .getOrNull()
        // On a missing or unparsable user, targetUser stays uninitialized. The method returns
        // after l1() so that nothing touches the lateinit field.
        if (user == null) {
            l1()
            return
        }
        targetUser = user
        // Must be set before bindLiveStyle, which falls back to guest buttons when it is null.
        liveRepository = LiveService.instance.streamingRepository
        bindUser()
        bindLiveStyle()
        applyWindowStyle()
        observeFollowState()
        fetchLiveUser()
    }

    private fun bindLiveStyle() {
        val repository = liveRepository
        // Guest buttons are used when the card is opened outside a room (isLiving false) or when
        // the service has no streaming repository.
        if (repository == null || !isLiving) {
            bindGuestButtons()
            return
        }
        bindLiveStyleLive(repository)
    }

    private fun applyWindowStyle() {
        if (isLiving) {
            // The navigation bar color is set to 0 and the light status bar is requested only in
            // landscape. This runs only for the in-room card.
            WindowUtils.setupSystemBars(dialog?.window, navigationBarColor = 0, lightStatusBar = DeviceUtils.isLandscape(resources))
        }
        binding.ivLiveUserCardClose.setOnClickListener { onDismissClick() }
        binding.reportView.setOnClickListener { onInfoClick() }
    }

    private fun observeFollowState() {
        viewModel.observeFollowStates(this) { users: Map<String, UserProfile> ->
            val user = users[targetUser.uuid] ?: return@observeFollowStates
            binding.btnFollow.setFollowState(user)
        }
    }

    /**
     * Called once with the cached profile and again after fetchLiveUser. On the first call
     * userRole is still the default and liveRoom is null, so no role label or live-room entry
     * appears until the fetch finishes.
     */
    private fun bindUser() {
        binding.ivLiveUserCardAvatar.bindWidget(
            targetUser.getEffectWidget()?.imageUuid, avatarSize
        )
        binding.ivLiveUserCardAvatar.setOnClickListener { onAvatarClick(it) }

        binding.reportView.isVisible = !isSelf()
        binding.ivAvatarVip.setImageURI(ImageUrls.Avatar.url(targetUser.avatarUuid, avatarSize))
        binding.tvLiveUserCardName.text = buildSpannedString {
            // Both branches build the same 30x16dp label with white 10sp text and differ only in
            // background color and label text. A space is then appended before the name.
            if (userRole == "superadmin") {
                val textStyle = StyledText.Style.Builder()
                    .color(ContextCompat.getColor(binding.tvLiveUserCardName.context, R.color.white))
                    .size(10.sp()).build()
                val labelStyle = LabelSpan.Style.Builder().strokeWidth(1)
                    .strokeColor(ContextCompat.getColor(binding.tvLiveUserCardName.context, R.color.fade_black_10))
                    .backgroundColor(0xFFA4D400.toInt())
                    .radius(6.dp()).padding(3.dp()).width(30.dp()).height(16.dp()).build()
                inSpans(LabelSpan(textStyle, labelStyle)) { append("房主") }
                append(" ")
            } else if (userRole == "admin") {
                val textStyle = StyledText.Style.Builder()
                    .color(ContextCompat.getColor(binding.tvLiveUserCardName.context, R.color.white))
                    .size(10.sp()).build()
                val labelStyle = LabelSpan.Style.Builder().strokeWidth(1)
                    .strokeColor(ContextCompat.getColor(binding.tvLiveUserCardName.context, R.color.fade_black_10))
                    .backgroundColor(0xFFA36BFF.toInt())
                    .radius(6.dp()).padding(3.dp()).width(30.dp()).height(16.dp()).build()
                inSpans(LabelSpan(textStyle, labelStyle)) { append("管理") }
                append(" ")
            }
            append(targetUser.name)
        }
        binding.tvLiveUserCardMeta.text = buildSpannedString {
            val gender = targetUser.displayGender()
            if (gender.isNotEmpty()){
                append(gender)
            }
            // birthday is treated as epoch milliseconds. Age and zodiac are both derived from that
            // one Date.
            val birthday = targetUser.birthday
            if (birthday != null) {
                val date = Date(birthday)
                append(" · ")
                append("${BirthdayUtil.age(date)}岁")
                append(" · ")
                append(BirthdayUtil.zodiac(date))
            }
            val area = targetUser.displayArea()
            if (area.isNotEmpty()){
                append(" · ")
                append(area)
            }
        }
        val room = liveRoom
        // The live-room entry appears only on the off-room card and only after getUserLiving
        // returned a room. Otherwise the animation is stopped and the listener cleared, so a
        // re-bind leaves no stale entry.
        if (isLiving || room == null) {
            binding.livingView.isVisible = false
            binding.enterLiveRoomView.isVisible = false
            (binding.narrowLiveIcon.drawable as? AnimatedVectorDrawableCompat)?.stop()
            binding.narrowLiveIcon.setImageDrawable(null)
            binding.enterLiveRoomView.setOnClickListener(null)
        } else {
            binding.livingView.isVisible = true
            binding.enterLiveRoomView.isVisible = true
            // 设置直播动画
            val liveIcon = AnimatedVectorDrawableCompat.create(
                binding.root.context, R.drawable.ic_live_animated_20
            )
            binding.narrowLiveIcon.setImageDrawable(liveIcon)
            liveIcon?.start()
            binding.enterLiveRoomView.setOnClickListener { onEnterLiveRoomClick(room) }
        }
    }

    /**
     * Seat, gift and streaming controls are hidden here. Chat is offered for anyone but the
     * current user. The follow button's state is set but its visibility is left as the layout
     * defines it.
     */
    private fun bindGuestButtons() {
        binding.buttonLayout.isVisible = true
        binding.chatButton.isVisible = !isSelf()
        binding.offSeatButton.isVisible = false
        binding.sendGiftButton.isVisible = false
        binding.streamButtonLayout.isVisible = false
        binding.btnFollow.setFollowState(targetUser)
        binding.chatButton.setOnClickListener { onChatClick() }
    }

    private fun updateCommentButton() {
        // Re-enables the button that updateCommentBlocked disabled. The label reflects
        // isCommentBlocked, whether or not the last request succeeded.
        binding.btnAllowComment.isEnabled = true
        binding.btnAllowComment.text = with(App.context) {
            if (isCommentBlocked) {
                getString(R.string.live_commend_blocked_cancel)
            } else {
                getString(R.string.live_commend_blocked)
            }
        }
    }

    private fun updateBanButton() {
        binding.btnLiveAdminStopLive.isEnabled = true
        binding.btnLiveAdminStopLive.text = with(App.context) {
            if (isStreamBaned) {
                getString(R.string.live_stream_baned_cancel)
            } else {
                getString(R.string.live_stream_baned)
            }
        }
    }

    /**
     * Each button is either shown with a listener or hidden with its listener cleared. Re-running
     * this leaves no stale handler. For example, a viewer whose permission allows inviting,
     * looking at an unseated user in a room that allows co-live, gets only the invite button among
     * the admin actions. Delete and ban require the target to be seated.
     */
    private fun bindLiveStyleLive(liveRepository: StreamingRepository) {
        val btnFollow = binding.btnFollow
        if (isSelf()) {
            btnFollow.isVisible = false
        } else {
            btnFollow.isVisible = true
            bindFollowInfo()
        }

        val btnLiveChat = binding.chatButton
        if (isSelf()) {
            btnLiveChat.isVisible = false
            btnLiveChat.setOnClickListener(null)
        } else {
            btnLiveChat.isVisible = true
            btnLiveChat.setOnClickListener { onLiveChatClick(liveRepository) }
        }

        val btnSendGift = binding.sendGiftButton
        // isInSeat checks the target user, while the off-seat check below asks the repository
        // about the current user.
        if (isInSeat(liveRepository)) {
            btnSendGift.isVisible = true
            btnSendGift.text = with(App.context) {
                if (isSelf()) {
                    getString(R.string.send_gift_to_self)
                } else {
                    getString(R.string.send_gift)
                }
            }
            btnSendGift.setOnClickListener { onSendGiftClick() }
        } else {
            btnSendGift.isVisible = false
            btnSendGift.setOnClickListener(null)
        }

        val btnOffSeat = binding.offSeatButton
        if (isSelf() && liveRepository.isCurrentUserInSeat()) {
            btnOffSeat.isVisible = true
            btnOffSeat.setOnClickListener { onOffSeatClick(liveRepository) }
        } else {
            btnOffSeat.isVisible = false
            btnOffSeat.setOnClickListener(null)
        }

        // Only the invite and delete buttons depend on allowCoLive. Ban and comment blocking
        // depend on permission alone.
        val allowCoLive = liveRepository.getLiveComposite().live.allowCoLive()
        val permission = liveRepository.getLivePermission()

        val btnInviteCoLive = binding.btnLiveAdminAddCoLive
        if (isSelf() || isInSeat(liveRepository) || !allowCoLive || permission == null || !permission.canInviteCoLive) {
            btnInviteCoLive.isVisible = false
            btnInviteCoLive.setOnClickListener(null)
        } else {
            btnInviteCoLive.isVisible = true
            btnInviteCoLive.setOnClickListener { onInviteCoLiveClick(liveRepository) }
        }

        val btnDeleteCoLive = binding.btnLiveAdminDeleteCoLive
        if (isSelf() || !isInSeat(liveRepository) || !allowCoLive || permission == null || !permission.canDeleteStreamers) {
            btnDeleteCoLive.isVisible = false
            btnDeleteCoLive.setOnClickListener(null)
        } else {
            btnDeleteCoLive.isVisible = true
            btnDeleteCoLive.setOnClickListener { onDeleteStreamerClick(liveRepository) }
        }

        val btnBanStreamer = binding.btnLiveAdminStopLive
        if (isSelf() || !isInSeat(liveRepository) || permission == null || !permission.canBanStreamers) {
            btnBanStreamer.isVisible = false
            btnBanStreamer.setOnClickListener(null)
        } else {
            btnBanStreamer.isVisible = true
            btnBanStreamer.setOnClickListener { onBanStreamerClick(liveRepository) }
        }

        val btnBlockComment = binding.btnAllowComment
        // Hidden when the repository has no permission object (null), as with every
        // permission-gated button here.
        if (isSelf() || permission == null || !permission.canBlockComment) {
            btnBlockComment.isVisible = false
            btnBlockComment.setOnClickListener(null)
        } else {
            btnBlockComment.isVisible = true
            btnBlockComment.setOnClickListener { onBlockCommentClick(liveRepository) }
        }

        binding.btnMention.setOnClickListener { onMentionClick() }
    }

    private fun bindFollowInfo() {
        // For example, follower 12 and following 3 give "粉丝 12 · 关注 3". A null or zero count drops
        // that part.
        binding.tvLiveUserCardFollowInfo.text = buildSpannedString {
            val follower = targetUser.liveFollowerCount
            val following = targetUser.liveFollowingCount
            if (follower != null && follower > 0) {
                append("粉丝 ${targetUser.liveFollowerCount}")
            }
            if (following != null && following > 0) {
                append(" · ")
                append("关注 ${targetUser.liveFollowingCount}")
            }
        }

        val repository = liveRepository
        val follower = targetUser
        binding.btnFollow.setFollowState(follower)
        if (repository != null) {
            binding.btnFollow.setTrackData(repository.getLiveUuid())
            // The following callback is installed only when the repository contains the target
            // user. A null repository clears it.
            if (repository.containsUser(follower.uuid)){
                binding.btnFollow.setFollowingCallback { user -> user.liveFollowingCount }
            }
        } else {
            binding.btnFollow.setFollowingCallback(null)
        }
    }

    private fun onMentionClick() {
        mentionUser()
    }

    // @用户
    private fun mentionUser() {
        // If the service has no streaming view model, no mention is made, but l1() is still
        // called.
        val vm = LiveService.instance.streamingViewModel
        vm?.mentionUser(targetUser.name)
        l1()
    }

    //点击发起连线
    private fun onInviteCoLiveClick(liveRepository: StreamingRepository) {
        inviteCoLive(liveRepository.getLiveUuid(), targetUser.uuid)
    }

    //点击断开连线
    private fun onDeleteStreamerClick(liveRepository: StreamingRepository) {
        confirmStepDown(liveRepository.getLiveUuid())
    }

    //房间禁播
    private fun onBanStreamerClick(liveRepository: StreamingRepository) {
        // Sends the inverse of the current flag. With isStreamBaned false, the request asks for
        // baned = true.
        updateStreamBaned(liveRepository.getLiveUuid(), targetUser.uuid, !isStreamBaned)
    }

    private fun onBlockCommentClick(liveRepository: StreamingRepository) {
        updateCommentBlocked(
            liveRepository.getLiveUuid(), targetUser.uuid, !isCommentBlocked
        )
    }

    private fun confirmSelfStepDown(liveUuid: String) {
        // Only the positive button proceeds. Cancel closes the alert and leaves the seat
        // unchanged.
        AppAlertDialog.Builder(requireContext()).setMessage("确认下麦？")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButton(
                R.string.ok
            ) { _, _ ->
                onSelfStepDownConfirmed(liveUuid)
            }.show()
    }

    private fun onOffSeatClick(liveRepository: StreamingRepository) {
        confirmSelfStepDown(liveRepository.getLiveUuid())
    }

    private fun confirmStepDown(liveUuid: String) {
        // The message embeds the target's name. Confirming removes the target, not the current
        // user.
        AppAlertDialog.Builder(requireContext()).setMessage("确认将“${targetUser.name}”下麦？")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButton(
                R.string.ok
            ) { _, _ ->
                onStepDownConfirmed(liveUuid)
            }.show()

    }

    private fun onSendGiftClick() {
        // stopLive opens the gift panel for the target user through the streaming view model
        // rather than ending a stream.
        stopLive()
    }

    private fun onChatClick() {
        // Records the chat opening with a null live uuid, which distinguishes it from the in-room
        // variant below that passes the room's uuid.
        UnlockRepository.onChatOpened(targetUser.uuid, null)
        ChatUnlockHelper.openChat(requireActivity(), targetUser, null)
    }

    private fun onLiveChatClick(liveRepository: StreamingRepository) {
        UnlockRepository.onChatOpened(targetUser.uuid, liveRepository.getLiveUuid())
        ChatUnlockHelper.openChat(
            requireActivity(), targetUser, liveRepository.getLiveUuid()
        )
        // 打开私聊
    }

    private fun onEnterLiveRoomClick(liveRoom: LiveComposite) {
        LiveActivity.openWithComposite(requireActivity(), liveRoom)
    }

    private fun onAvatarClick(it: View) {
        // Tapping your own avatar does nothing.
        if (isSelf()) {
            return
        }
        ProfileFragment.start(it.context, targetUser)
    }

    private fun onInfoClick() {
        ReportDialog.show(requireActivity())
    }

    private fun onDismissClick() {
        l1()
    }

    private fun fetchLiveUser() {
        // The collect block runs on the lifecycle scope's main dispatcher, because flowOn moves
        // only the upstream block to IO. Bindings therefore happen on the UI thread.
        viewLifecycleOwner.lifecycleScope.launch {
            // The supervisor scope keeps one failed async request from cancelling its sibling. Its
            // exception still surfaces at await(), which fails the flow and hands the error to
            // catchApiError, so no re-bind happens.
            supervisorScope {
            val scope = this
            flow {
                val userUuid = targetUser.uuid
                // async runs on a supervisor scope inside the launching coroutine, so these
                // requests are tied to the view lifecycle and cancelled with it.
                val giftWallRequest = scope.async(Dispatchers.IO) { RepositoryGiftWall.getSummary(userUuid) }
                val ralmeNoRequest = scope.async(Dispatchers.IO) { RepositoryRalmeNo.getSummary(userUuid) }
                val repository = liveRepository
                // In a room, the server's live-user record supplies the role, the ban and comment
                // flags, and a fresh profile. Off-room, only the user's current live room is
                // looked up, and the flags stay false.
                if (repository != null && isLiving) {
                    val liveUserTemp: LiveUserResponse =
                        RepositoryLive.getLiveUser(repository.getLiveUuid(), userUuid)
                    userRole = liveUserTemp.role
                    targetUser = parseTargetUserFromResponse(liveUserTemp)
                } else {
                    liveRoom = RepositoryLive.getUserLiving(userUuid)
                }
                // Both summaries were started before the live lookup, so they run concurrently
                // with it. They are awaited only after it finishes.
                giftWall = giftWallRequest.await()
                ralmeNo = ralmeNoRequest.await()
                emit(targetUser)
            }.flowOn(Dispatchers.IO)
                .catchApiError { it.printStackTrace() }
                .collect {
                    // The order matters: bindUser needs the refreshed userRole and liveRoom, and
                    // the button updates need the flags set by parseTargetUserFromResponse.
                    bindUser()
                    bindFollowInfo()
                    bindGiftEntries()
                    updateBanButton()
                    updateCommentButton()
                }
            }
        }
    }

    private fun bindGiftEntries() {
        // Both entries are reset to hidden with no listener first, so a summary that is null on
        // this call hides its entry.
        binding.giftWallLayout.isVisible = false
        binding.ralmeNoLayout.isVisible = false
        binding.giftWallLayout.setOnClickListener(null)
        binding.ralmeNoLayout.setOnClickListener(null)
        val wall = giftWall
        if (wall != null) {
            binding.giftWallLayout.isVisible = true
            // For example, 3 received out of 10 reads "已点亮3/10".
            binding.tvGiftProgress.text =
                "已点亮${wall.receivedGiftCount}/${wall.totalGiftCount}"
            binding.giftWallLayout.setOnClickListener {
                onGiftWallClick()
            }
        }
        val task = ralmeNo
        if (task != null) {
            binding.ralmeNoLayout.isVisible = true
            binding.tvTaskProgress.text = "已完成${task.finishedTaskCount}/${task.totalTaskCount}"
            binding.ralmeNoLayout.setOnClickListener {
                // The live uuid is read at click time. Off-room it is null and onRalmeNoClick
                // returns without opening anything.
                onRalmeNoClick(liveRepository?.getLiveUuid())
            }
        }
    }

    private fun onGiftWallClick() {
        FragmentExtension.showDialogFragment(
            UserGiftWallFragment.newInstance(targetUser),
            UserGiftWallFragment::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun onRalmeNoClick(liveUuid: String?) {
        if (liveUuid == null) return
        FragmentExtension.showDialogFragment(
            LiveRalmeNoDetailFragment.newInstance(
                liveUuid,
                targetUser
            ), LiveRalmeNoDetailFragment::class.java, parentFragmentManager, false
        )
    }

    private fun inviteCoLive(liveUuid: String, userUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Failures are only printed, and the dialog stays open either way.
            runCatching {
                RepositoryLive.inviteCoLive(liveUuid, userUuid)
            }.onFailure { it.printStackTrace() }
        }
    }

    private fun onSelfStepDownConfirmed(liveUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                RepositoryLive.leaveSeat(liveUuid)
            }.onFailure { it.printStackTrace() }
            // l1() runs after the request completes, whether it succeeded or failed.
            l1()
        }
    }

    private fun onStepDownConfirmed(liveUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                RepositoryLive.removeStreamer(liveUuid, targetUser.uuid)
            }.onFailure { it.printStackTrace() }
            l1()
        }
    }

    private fun updateStreamBaned(liveUuid: String, streamUserUuid: String, baned: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Disabling the button while the request runs keeps a second tap from sending another
            // toggle before isStreamBaned changes.
            binding.btnLiveAdminStopLive.isEnabled = false
            runCatching {
                RepositoryLive.updateUserStream(liveUuid, streamUserUuid, RequestUserStreamPayload(baned))
            }.onSuccess {
                // The flag flips only on success. On failure it keeps its old value, and
                // updateBanButton restores the same label while re-enabling the button.
                isStreamBaned = baned
            }.onFailure { it.printStackTrace() }
            updateBanButton()
        }
    }

    // 禁言
    private fun updateCommentBlocked(liveUuid: String, ownerUuid: String, blocked: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Mirrors updateStreamBaned: the button stays disabled until the request ends, and
            // isCommentBlocked changes only on success.
            binding.btnAllowComment.isEnabled = false
            runCatching {
                RepositoryLive.updateUserComment(
                    liveUuid, ownerUuid, RequestUserCommentPayload(blocked)
                )
            }.onSuccess {
                isCommentBlocked = blocked
            }.onFailure { it.printStackTrace() }
            updateCommentButton()
        }
    }

    private fun isSelf(): Boolean {
        // Compares the signed-in account's uuid with the target's. With no current user, the left
        // side is null.
        return AccountManager.instance.currentUser?.uuid == targetUser.uuid
    }

    private fun isInSeat(liveRepository: StreamingRepository): Boolean {
        // Only seats in the StateUsed state carry a user uuid. Empty or other seat states never
        // match.
        val repositorySeats = liveRepository.getSeats()
        repositorySeats.forEach {
            if (it is Seat.StateUsed) {
                if (it.userUuid == targetUser.uuid) {
                    return true
                }
            }
        }
        return false
    }

    private fun parseTargetUserFromResponse(liveUserTemp: LiveUserResponse): UserProfile {
        // Has a side effect: the ban and comment flags are taken from the response before the user
        // is picked out.
        isStreamBaned = liveUserTemp.streamBaned
        isCommentBlocked = liveUserTemp.commentBlocked
        // The response's users list is indexed by uuid. With duplicate uuids, the last entry wins.
        // If userUuid is absent, the thrown exception fails the flow in fetchLiveUser.
        val users = liveUserTemp.users.associateBy { it.uuid }
        return users[liveUserTemp.userUuid] ?: throw NullPointerException("user null")
    }

    private fun stopLive() {
        // If the service has no streaming view model, no panel opens, but l1() is still called.
        val svm = LiveService.instance.streamingViewModel
        svm?.showGiftPanel(targetUser.uuid)
        l1()
    }

    companion object {
        private const val ARG_USER = "bundle_user" // 目标用户

        private const val ARG_TYPE = "bundle_type"

        fun newInstance(user: UserProfile, isLiving: Boolean = false): LiveUserCardDialog {
            // The user travels as a fastjson string and is parsed back with the same library in
            // onViewCreated. isLiving defaults to false, which selects the off-room card.
            val json = JSON.toJSONString(user)
            return LiveUserCardDialog().apply { arguments = Bundle().apply {
                putString(ARG_USER, json)
                putBoolean(ARG_TYPE, isLiving)
            } }
        }
    }
}
