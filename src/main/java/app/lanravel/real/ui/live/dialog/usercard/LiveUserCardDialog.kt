/*
 * Shows a bottom-sheet card for one user on a live-streaming screen, starting from a profile
 * passed as JSON in the arguments (or only a uuid) and then refreshing it from a room-user fetch.
 * onViewCreated reads the arguments and dismisses when there is no uuid. It binds whatever profile
 * is already known, then picks a button set: one for the session the shared LiveSessionFacade
 * currently holds, one for another room, or one for no room. Last it launches a fetch whose result
 * replaces the profile, room, gift-wall, task and role fields and rebinds every section.
 * Moderation actions call the facade in view-lifecycle coroutines and update the local ban and
 * block flags when the call returns without throwing. Follow state is also pushed in from an
 * activity-scoped UserEvents store keyed by user uuid.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserFormatter
import app.decor.UserProfile
import app.dialog.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import room.RoomUserInfo
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.LiveUserCardBinding
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.badge2.appendImageSpan
import app.badge2.bindBadge
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.catch
import app.events.UserEvents
import app.ui.profile.GalleryView
import app.ui.profile.AlvoVanSection
import app.gift.RalmeNoDetailModel
import app.gift.GiftWallSummary
import app.live.ralmeno.LiveRalmeNoDialog
import live.giftwall.LiveGiftWallDialog
import app.image.WebUrlBuilder.ImageUrlHelper
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import live.model2.LiveComposite
import report.ReportFragment
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.session.UserSession
import app.drawable.CornerSurfaceDrawable
import app.dialog2.BottomSheetPage
import app.bitmap.codec.setPeekHeightIfChanged
import text.span.RoundedBackgroundSpan
import liveroom2.LiveSessionFacade
import textspan.BorderStyle
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import zodiac.Zodiac
import track.LiveTracker
import app.util2.DimensionUtils

class LiveUserCardDialog : BottomSheetPage(R.layout.dialog_live_user_card) {

    companion object {
        /**
         * Stores the uuid apart from the JSON profile, so onViewCreated can read it even if the
         * profile is absent or fails to parse. A null or empty fromLiveUuid is left out, and the
         * card then uses the plain layout that belongs to no room.
         */
        fun newInstance(user: UserProfile, fromLiveUuid: String? = null): LiveUserCardDialog {
            val dialog = LiveUserCardDialog()
            val bundle = Bundle()
            bundle.putString("bundle_uuid", user.uuid)
            bundle.putString("bundle_user", JSON.toJSONString(user))
            if (!fromLiveUuid.isNullOrEmpty()) {
                bundle.putString("bundle_from_live_uuid", fromLiveUuid)
            }
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Only the uuid is stored, so updateUserCard draws nothing until fetchLiveUser returns a
         * profile. That fetch needs a non-null LiveService facade.
         */
        fun newInstanceByUuid(userUuid: String): LiveUserCardDialog {
            val dialog = LiveUserCardDialog()
            val bundle = Bundle()
            bundle.putString("bundle_uuid", userUuid)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Pixel height of every image in the tag row; live tag images keep this height and scale their
     * width from it by their own ratio.
     */
    private val badgeSize = DimensionUtils.dpToPxInt(18)
    private val binding by viewBinding(LiveUserCardBinding::bind)
    private val sharedViewModel by activityViewModels<UserEvents>()
    /**
     * Used both as the avatar request width and as the size passed to the avatar widget image.
     */
    private var avatarSize = DimensionUtils.dpToPxInt(100)

    /**
     * Both helpers close this card through their callbacks. They are created on first use from
     * bindGalleryAndHonors, which runs from onViewCreated.
     */
    private val galleryHelper by lazy(LazyThreadSafetyMode.NONE) {
        GalleryView("gallery_live_user_card") { _, _ -> dismiss() }
    }

    private val honorHelper by lazy(LazyThreadSafetyMode.NONE) {
        AlvoVanSection { dismiss() }
    }

    /**
     * Assigned in onViewCreated before any other method runs. isSelf, isStreamer, the fetch, the
     * follow store lookup and every moderation call key on it.
     */
    private lateinit var _targetUserUuid: String
    private var targetUser: UserProfile? = null
    private var fromLiveUuid: String? = null
    private var liveRepository: LiveSessionFacade? = null
    private var streamBaned = false
    private var commentBlocked = false
    private var liveRoom: LiveComposite? = null
    private var giftWallInfo: GiftWallSummary? = null
    private var ralmeNoInfo: RalmeNoDetailModel? = null
    /**
     * Stays at this value until the fetch sets response.role. Only "superadmin" and "admin" add a
     * nickname prefix; any other value adds none.
     */
    private var role = "internal_none"

    /**
     * Expands the sheet at once and draws a rounded surface background inset 44dp from the top.
     * The view above that inset stays uncovered by the surface. If the sheet view is not found,
     * none of this styling is applied.
     */
    override fun onDialogCreated(
        dialog: BottomSheetDialog,
        savedInstanceState: Bundle?
    ) {
        super.onDialogCreated(dialog, savedInstanceState)
        val sheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        val context = requireContext()
        val color = ContextCompat.getColor(binding.root.context, R.color.theme_surface)
        val drawable = CornerSurfaceDrawable(context, backgroundColor = color)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs on every layout pass, so the peek height follows the root as sections appear after
        // the fetch. For example, a root that grows from 600 to 900 px moves the peek height to
        // 900.
        binding.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val behavior = dialog.behavior
            val peekHeight = binding.root.height
            behavior.setPeekHeightIfChanged(peekHeight)
        }
        val topInset = DimensionUtils.dpToPxInt(44)
        sheet.background = InsetDrawable(drawable, 0, topInset, 0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            requireArguments().run {
                // An empty JSON string is skipped, which leaves targetUser null. A parse failure
                // is caught below and only printed.
                getString("bundle_user")?.let { if (it.isNotEmpty()) targetUser = JSON.parseObject(it, UserProfile::class.java) }
                _targetUserUuid = getString("bundle_uuid") ?: ""
                fromLiveUuid = getString("bundle_from_live_uuid")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // With no uuid there is nothing to load or key actions on, so the card closes before
        // touching the facade.
        if (_targetUserUuid.isEmpty()) {
            dismiss()
            return
        }
        // This may be null when no live session exists. In that case bindLiveState falls back to
        // the plain layout and the fetch emits nothing.
        liveRepository = LiveService.instance.streamingRepository

        // The argument profile is bound first and the buttons second. The fetch runs last, and its
        // collector calls the section binders again with server data.
        bindGalleryAndHonors()
        updateUserCard()
        bindLiveState()
        setupListeners()
        observeFollowState()
        fetchLiveUser()
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * Both helpers are bound to the view lifecycle, so they stop with the view and not with the
     * dialog object.
     */
    private fun bindGalleryAndHonors() {
        galleryHelper.bind(binding.galleryWidget.userGallery, viewLifecycleOwner)
        // 绑定荣誉嘉宾
        honorHelper.bind(binding.alvoVanLayout, viewLifecycleOwner)
    }

    /**
     * Called once with the argument profile and again after each fetch, and does nothing while
     * targetUser is null. It fills avatar, nickname, tag row, subtitle and gallery, then toggles
     * the live-room or opponent-room entry.
     */
    private fun updateUserCard() {
        val user = targetUser ?: return
        binding.avatarWidget.loadWidgetImage(user.effectWidget?.imageUuid,avatarSize)
        binding.avatarWidget.setOnClickListener {
            if (isSelf()) return@setOnClickListener
            ProfileFragment.openForLiving(it.context, user)
        }
        binding.reportView.isVisible = !isSelf()
        binding.avatar.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        // The role chip is drawn only for the two known roles and is followed by one space before
        // the name. For example, role "admin" gives a purple chip "管理", then " ", then user.name.
        binding.nickname.text = buildSpannedString {
            // 角色前缀（房主/管理）
            if (role == "superadmin") {
                val style = BorderStyle.TextStyleConfig.TextStyleBuilder()
                    .withTextColor(ContextCompat.getColor(binding.nickname.context, R.color.white))
                    .withTextSize(DimensionUtils.spToPxInt(10))
                    .build()
                val config = RoundedBackgroundSpan.BackgroundConfig.BackgroundConfigBuilder()
                    .withHeight(1)
                    .withStrokeColor(ContextCompat.getColor(binding.nickname.context, R.color.fade_black_10))
                    .withBackgroundColor(0xFFA4D400.toInt())
                    .withStrokeWidth(DimensionUtils.dpToPxInt(6))
                    .withPadding(DimensionUtils.dpToPxInt(3))
                    .withMinWidth(DimensionUtils.dpToPxInt(30))
                    .withRadius(DimensionUtils.dpToPxInt(16))
                    .build()
                val span = RoundedBackgroundSpan(style,config)
                inSpans(span) {
                    append("房主")
                }
                append(" ")
            } else if (role == "admin") {
                val style = BorderStyle.TextStyleConfig.TextStyleBuilder()
                    .withTextColor(ContextCompat.getColor(binding.nickname.context, R.color.white))
                    .withTextSize(DimensionUtils.spToPxInt(10))
                    .build()
                val config = RoundedBackgroundSpan.BackgroundConfig.BackgroundConfigBuilder()
                    .withHeight(1)
                    .withStrokeColor(ContextCompat.getColor(binding.nickname.context, R.color.fade_black_10))
                    .withBackgroundColor(0xFFA36BFF.toInt())
                    .withStrokeWidth(DimensionUtils.dpToPxInt(6))
                    .withPadding(DimensionUtils.dpToPxInt(3))
                    .withMinWidth(DimensionUtils.dpToPxInt(30))
                    .withRadius(DimensionUtils.dpToPxInt(16))
                    .build()
                val span = RoundedBackgroundSpan(style,config)
                inSpans(span) {
                    append("管理")
                }
                append(" ")
            }

            // 昵称
            append(user.name)
        }
        with(binding.liveTags) {
            val tags = DraweeSpanStringBuilder()
            val tagList = user.badges
            if (!tagList.isNullOrEmpty()) {
                tagList.forEachIndexed { i, badge ->
                    tags.bindBadge(
                        context,
                        badge,
                        badgeSize
                    )
                    // The separator goes only between badges, so n badges get n−1 spaces.
                    if (i < tagList.size - 1) {
                        tags.append(" ")
                    }
                }
            }
            val liveTagList = user.liveTags
            if (!liveTagList.isNullOrEmpty()) {
                // Adds one space between the last badge and the first live tag. This space is
                // still added when there are no badges.
                tags.append(" ")
                liveTagList.forEachIndexed { i, tag ->
                    val ratio = tag.image.ratio() ?: return@forEachIndexed
                    // For example, a badgeSize of 54 px and a ratio of 2.0 give a 108×54 image
                    // request. Tags whose image has no ratio were skipped on the line above.
                    val imageWidth = (badgeSize * ratio).toInt()
                    // When the URL builder returns null, Uri.EMPTY is used, and the span is still
                    // appended with its computed size.
                    val imageUri = ImageUrlHelper.buildSnappedUrl(
                        tag.image.uuid,
                        imageWidth,
                    )?.toUri() ?: Uri.EMPTY
                    tags.appendImageSpan(
                        binding.nickname.context,
                        imageUri,
                        imageWidth,
                        badgeSize,
                    )
                    if (i < liveTagList.size - 1) {
                        tags.append(" ")
                    }
                }
            }
            // The row hides only when nothing at all was appended, including the separator spaces.
            if (tags.isNotEmpty()) {
                isVisible = true
                setDraweeSpanStringBuilder(tags)
            } else {
                isVisible = false
            }
        }

        // 性别、年龄、星座等信息
        binding.subTitle.text = buildSpannedString {
            // 性别
            val gender = user.displayGender()
            if (gender.isNotEmpty()) append(gender)
            // Age and zodiac are appended only when a birthday timestamp exists, and each is
            // preceded by " · ". For example, gender "女" plus a birthday gives "女 · 25岁 ·
            // <zodiac>", followed by " · " and the UserFormatter text when that text is non-empty.
            val birthday = user.birthday?.let { Date(it) }
            if (birthday != null) {
                // 年龄&星座
                append(" · ")
                append("${Zodiac.getAge(birthday)}岁")
                append(" · ")
                append(Zodiac.getZodiacName(birthday))
            }
            with(UserFormatter.format(user)) {
                if (isNotEmpty()) {
                    append(" · ")
                    append(this)
                }
            }
        }
        galleryHelper.bindUser(user)
        // 直播状态与直播间入口
        val room = liveRoom
        // The animated entry appears only when the card was not opened from a room and the fetch
        // returned a live composite. Before the fetch, liveRoom is null, so the first call always
        // takes the else branch.
        val fromUuid = fromLiveUuid
        if (fromUuid.isNullOrEmpty() && room != null) {
            // 正在直播：显示直播间入口
            binding.livingView.isVisible = true
            binding.enterLiveRoomView.isVisible = true
            val drawable = AnimatedVectorDrawableCompat.create(binding.root.context, R.drawable.ic_live_animated_20)
            binding.liveRoomAnimation.setImageDrawable(drawable)
            drawable?.start()
            binding.enterLiveRoomView.setOnClickListener { onEnterLiveRoomClick(room,it) }
        } else {
            // 未直播：隐藏直播间入口和动画
            binding.livingView.isGone = true
            binding.enterLiveRoomView.isGone = true
            // 停止并释放动画 Drawable
            if (binding.liveRoomAnimation.drawable is AnimatedVectorDrawableCompat) {
                (binding.liveRoomAnimation.drawable as AnimatedVectorDrawableCompat).stop()
            }
            binding.liveRoomAnimation.setImageDrawable(null)
            binding.enterLiveRoomView.setOnClickListener(null)
            // The opponent-room entry appears when the card came from a room that is not the one
            // the facade currently holds. This includes the case where the facade is null.
            if (!fromUuid.isNullOrEmpty() && liveRepository?.liveUuid != fromUuid) {
                binding.enterOpponentRoomView.isVisible = true
                binding.enterOpponentRoomView.setOnClickListener { onEnterOpponentLiveClick(fromUuid, it) }
            } else {
                binding.enterOpponentRoomView.isGone = true
            }
        }
    }

    private fun bindLiveState() {
        val repo = liveRepository
        val fromUuid = fromLiveUuid
        // There are three cases: no source room or no facade gives the plain layout, the current
        // room gives the full moderation set, and any other room gives the plain layout plus an
        // opponent-room entry.
        if (fromUuid.isNullOrEmpty() || repo == null) {
            bindButtonLayout()
            return
        }
        if (fromUuid == repo.liveUuid) {
            bindLiveRoomButtons(repo)
        } else {
            bindOpponentRoom(fromUuid)
        }
    }

    /**
     * Runs once from bindLiveState, before the fetch. Seat and permission checks therefore read
     * the facade state at that moment. Each hidden button also has its listener cleared.
     */
    private fun bindLiveRoomButtons(liveRepository: LiveSessionFacade) {
        // 关注按钮
        val followButton = binding.followButton
        // The follow button is hidden for oneself; for others, updateFollowSection binds it with
        // the argument profile.
        if (isSelf()) {
            followButton.isGone = true
        } else {
            followButton.isVisible = true
            updateFollowSection()
        }
        // 聊天按钮接入
        val chatButton = binding.chatButton
        if (isSelf()) {
            chatButton.isVisible = false
            chatButton.setOnClickListener(null)
        } else {
            chatButton.isVisible = true
            chatButton.setOnClickListener { onChatClick(liveRepository,it) }
        }
        // 发送礼物按钮接入
        val sendGiftButton = binding.sendGiftButton
        // The gift button appears only when the target holds a seat, and its label changes when
        // that seat is one's own.
        if (isStreamer(liveRepository)) {
            sendGiftButton.isVisible = true
            sendGiftButton.text = App.context.getString(
                if (isSelf()) R.string.send_gift_to_self else R.string.send_gift
            )
            sendGiftButton.setOnClickListener { onSendGiftClick(it) }
        } else {
            sendGiftButton.isVisible = false
            sendGiftButton.setOnClickListener(null)
        }
        // 下座
        val closeButton = binding.offSeatButton
        // The leave-seat button appears only on one's own card and only while the current user is
        // seated.
        if (isSelf() && liveRepository.isCurrentUserInSeat()) {
            closeButton.isVisible = true
            closeButton.setOnClickListener { onOffSeatClick(liveRepository, it) }
        } else {
            closeButton.isVisible = false
            closeButton.setOnClickListener(null)
        }
        // 邀请上麦
        val inviteButton = binding.inviteButton
        // This value is read once and shared by the invite and kick checks below.
        val allowCoLive = liveRepository.liveComposite.live.allowCoLive()
        // Invite needs all four checks to pass: the target is someone else, the target is not
        // seated, co-live is allowed in this room, and the session grants invite permission.
        if (!isSelf() && !isStreamer(liveRepository) && allowCoLive!! && liveRepository.livePermission?.canInviteCoLive == true) {
            inviteButton.isVisible = true
            inviteButton.setOnClickListener { onInviteCoLiveClick(liveRepository,it) }
        } else {
            inviteButton.isVisible = false
            inviteButton.setOnClickListener(null)
        }
        // 踢出
        val kickButton = binding.kickButton
        if (!isSelf() && isStreamer(liveRepository)) {
            if (allowCoLive!! && liveRepository.livePermission?.canDeleteStreamers == true) {
                kickButton.isVisible = true
                kickButton.setOnClickListener { onKickClick(liveRepository, it) }
            } else {
                kickButton.isVisible = false
                kickButton.setOnClickListener(null)
            }
        } else {
            kickButton.isVisible = false
            kickButton.setOnClickListener(null)
        }
        // 禁播
        val banButton = binding.banButton
        // When livePermission is null, every permission check below is false, so the ban and
        // block-comment buttons stay hidden.
        val permission = liveRepository.livePermission
        if (!isSelf() && isStreamer(liveRepository)) {
            if (permission?.canBanStreamers == true) {
                banButton.isVisible = true
                banButton.setOnClickListener { onBanStreamerClick(liveRepository, it) }
            } else {
                banButton.isVisible = false
                banButton.setOnClickListener(null)
            }
        } else {
            banButton.isVisible = false
            banButton.setOnClickListener(null)
        }
        // 禁评论
        val shutupButton = binding.shutupButton
        if (!isSelf()) {
            // Unlike ban and kick, blocking comments does not require the target to be seated.
            if (permission?.canBlockComment == true) {
                shutupButton.isVisible = true
                shutupButton.setOnClickListener { onBlockCommentClick(liveRepository, it) }
            } else {
                shutupButton.isVisible = false
                shutupButton.setOnClickListener(null)
            }
        } else {
            shutupButton.isVisible = false
            shutupButton.setOnClickListener(null)
        }
        // @
        binding.atButton.setOnClickListener { onMentionClick(it) }
    }

    /**
     * Called from bindLiveRoomButtons and again after each fetch. With no profile, it hides both
     * the counts and the follow button.
     */
    private fun updateFollowSection() {
        val user = targetUser
        if (user == null) {
            // 隐藏粉丝统计文本和关注按钮
            binding.relationshipView.isVisible = false
            binding.followButton.isVisible = false
            return
        }
        // 显示粉丝统计和关注按钮
        binding.relationshipView.isVisible = true
        binding.followButton.isVisible = !isSelf()
        // 1) 绑定粉丝和关注数
        binding.relationshipView.run {
            text = buildSpannedString {
                val fansText = user.liveFollowerCount
                val followsText = user.liveFollowingCount
                // A count shows only when it is positive. For example, 12 followers and 0
                // following give "粉丝 12". With 0 followers and 5 following, the text begins with "
                // · ".
                if (fansText != null && fansText > 0) {
                    append("粉丝 ${user.liveFollowerCount}")
                }
                if (followsText != null && followsText > 0) {
                    append(" · ")
                    append("关注 ${user.liveFollowingCount}")
                }
            }
        }
        // 2) 绑定关注按钮
        binding.followButton.run {
            setFollowState(user)
            // Track data carries the facade's current live uuid.
            if (liveRepository != null) {
                setTrackData(liveRepository?.liveUuid)
                // For a user the session reports as a room admin, the following callback is replaced by
                // an empty lambda.
                if (liveRepository?.isUserAdmin(_targetUserUuid) == true) {
                    setFollowingCallback { }
                }
            } else {
                // Without a facade, the following callback is also replaced by an empty lambda.
                setFollowingCallback { }
            }
        }
    }

    /**
     * Runs only from the fetch collector. Both containers are hidden and unhooked first, so a
     * section whose info is null stays hidden after a refresh.
     */
    private fun updateGiftSection() {
        // 1. 完全隐藏两个容器，并重置点击监听
        val giftWallLayout = binding.giftWallLayout
        giftWallLayout.isGone = true
        val ralmeNoLayout = binding.ralmeNoLayout
        ralmeNoLayout.isGone = true
        binding.giftWallLayout.setOnClickListener(null)
        binding.ralmeNoLayout.setOnClickListener(null)

        // 2. 礼物墙
        giftWallInfo?.let { wallInfo ->
            binding.giftWallLayout.isVisible = true
            // 设置标题：点亮数量/总数
            binding.giftCount.text = "已点亮${wallInfo.receivedGiftCount}/${wallInfo.totalGiftCount}"
            // 设置点击事件（进入礼物墙详情）
            binding.giftWallLayout.setOnClickListener { openLiveDetailGiftWall(it) }
        }

        // This section is shown whenever the task info is non-null, whether it is finished or
        // still in progress.
        ralmeNoInfo?.let { taskInfo ->
        ralmeNoLayout.isVisible = true
        // When finished, it shows the top guard's avatar if there is one and the default image
        // otherwise, under the title "已完成".
        if (taskInfo.isTotalCompleted) {
            val topGuard = taskInfo.topGuard
            binding.ralmeNoImageView.isVisible = topGuard == null
            binding.guardLayout.isVisible = topGuard != null
            binding.headerTitle.text = "已完成"
            if (topGuard != null) {
                val url = ImageUrlHelper.buildUrlForWidth(
                    topGuard.avatarUuid,
                    DimensionUtils.dpToPxInt(40),
                )
                binding.userAvatar.setImageURI(url)
            }
        } else {
            binding.guardLayout.isGone = true
            binding.ralmeNoImageView.isVisible = true
            // When no in-progress record exists, headerTitle keeps whatever text it had before.
            val record = taskInfo.getInProgressRecordComposite()
            if (record != null) {
                // 1. 提取等级信息（颜色+名称）
                val (levelColor, levelText) = when (record.level) {
                    // For example, level 1 with 3 of 5 tasks done gives "金色心愿 3/5", with only the
                    // level name coloured.
                    0 -> Color.GRAY to "银色心愿"     // record.level=0 → 银色
                    1 -> 0xFFFFB800.toInt() to "金色心愿"  // record.level=1 → 金色
                    2 -> 0x66FF01E6.toInt() to "铂金心愿" // record.level=2 → 铂金
                    else -> 0x8F000000.toInt() to "心愿单" // 其他等级
                }

                // 2. 构建带颜色的 SpannableString
                binding.headerTitle.text = buildSpannedString {

                    // 第一部分：等级名称（带颜色）
                    inSpans(ForegroundColorSpan(levelColor)) {
                        append(levelText)
                    }

                    // 空格分隔
                    append(" ")

                    // 第二部分：任务完成数（普通文本）
                    append("${record.finishedTaskCount}/${record.totalTaskCount}")
                }
            }
        }
            // 设置点击事件（进入礼物任务详情）
            binding.ralmeNoLayout.setOnClickListener { openLiveDetailRalmeNo(it) }
        }
    }

    private fun setupListeners() {
        if (!fromLiveUuid.isNullOrEmpty()) {
            // System bars are restyled only when the card was opened from a room. The status bar
            // gets dark icons unless the device is in night mode.
            WindowUtils.setupSystemBars(dialog?.window, navigationBarColor = Color.TRANSPARENT, lightStatusBar = !DeviceUtils.isNightMode(resources))
        }
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
        binding.reportView.setOnClickListener {
            onReportClick(it)
        }
    }

    private fun observeFollowState() {
        // The store is keyed by user uuid. Updates for other users, or a store with no entry for
        // this uuid, leave the button as it is.
        sharedViewModel.collectInFragment(this) { store ->
            val targetState = store[_targetUserUuid] ?: return@collectInFragment
            binding.followButton.setFollowState(targetState)
        }
    }

    /**
     * The facade call runs on the IO dispatcher and the collector runs in the view lifecycle
     * scope. A null facade or a null response completes the flow empty, and fetch errors are
     * printed and dropped.
     */
    private fun fetchLiveUser() {
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                val response = liveRepository?.fetchRoomUserInfo(_targetUserUuid, fromLiveUuid)
                if (response != null) emit(response)
            }.flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { response ->
                    targetUser = try {
                        // If parsing fails, nothing below runs, but parseTargetUser has already
                        // copied the ban and block flags from the response.
                        parseTargetUser(response)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        return@collect
                    }
                    // All fields are assigned before any binder runs. This matters because
                    // updateUserCard reads role and liveRoom, and updateGiftSection reads both
                    // info fields.
                    liveRoom = response.liveComposite
                    giftWallInfo = response.giftWallSummary
                    ralmeNoInfo = response.ralmeNoInfo
                    role = response.role
                    // 绑定用户名片核心信息
                    updateUserCard()
                    updateFollowSection()
                    // 绑定礼物和任务信息
                    updateGiftSection()
                    updateBanButton()
                    refreshCommentBlockButton()
                }
        }
    }

    /**
     * Indexes the response's user list by uuid and returns the entry for response.userUuid. If two
     * entries share a uuid, the later one wins. A missing entry throws, and the caller turns that
     * into a skipped update.
     */
    private fun parseTargetUser(response: RoomUserCardInfo) : UserProfile {
        streamBaned = response.streamBaned
        commentBlocked = response.commentBlocked
        val map = response.users.associateBy { it.uuid }
        return map[response.userUuid] ?: throw NullPointerException("user null")
    }

    private fun showSeatOffDialog(liveUuid: String) {
        // The message text depends on whether the room is in hat play mode. Confirming calls
        // confirmSeatOff with the passed live uuid.
        val message = if (liveRepository?.isInHatPlayMode() == true) {
            R.string.live_seat_off_hat_title
        } else {
            R.string.seat_off_prompt_message
        }
        AlertDialog.Builder(requireContext())
            .setMessageRes(message)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.ok) { it, v ->
                confirmSeatOff(liveUuid, it, v)
            }
            .show()
    }

    /**
     * Confirming calls confirmKick, which removes this card's target uuid from the given live.
     */
    private fun showKickDialog(liveUuid: String) {
        val name = targetUser?.name
        AlertDialog.Builder(requireContext())
            .setMessage("确认将“$name”下麦？")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.ok) { it, v ->
                confirmKick(liveUuid, it, v)
            }
            .show()
    }

    private fun updateBanButton() {
        // Re-enables the button that banStreamer disabled for the request, and labels it from the
        // current flag: the cancel text while banned, the ban text otherwise.
        binding.banButton.isEnabled = true
        binding.banButton.text =
            App.context.getString(if (streamBaned) R.string.live_stream_baned_cancel else R.string.live_stream_baned)
    }

    private fun refreshCommentBlockButton() {
        // This mirrors updateBanButton for the comment-block flag and the shutup button.
        binding.shutupButton.isEnabled = true
        binding.shutupButton.text =
            App.context.getString(if (commentBlocked) R.string.live_commend_blocked_cancel else R.string.live_commend_blocked)
    }

    /**
     * Used outside the current room: no seat or gift actions and no stream controls. Chat opens a
     * private chat without a live uuid.
     */
    private fun bindButtonLayout() {
        binding.buttonLayout.isVisible = true
        binding.chatButton.isVisible = !isSelf()
        binding.offSeatButton.isVisible = false
        binding.sendGiftButton.isVisible = false
        binding.streamButtonLayout.isVisible = false
        binding.followButton.setFollowState(targetUser)
        binding.chatButton.setOnClickListener { onPrivateChatClick(it) }
    }

    private fun bindOpponentRoom(fromUuid: String) {
        // Starts from the plain layout, then swaps the live-room entry for a link back to the
        // source room.
        bindButtonLayout()
        binding.enterLiveRoomView.isGone = true
        binding.enterOpponentRoomView.isVisible = true
        binding.enterOpponentRoomView.setOnClickListener { onEnterOpponentRoomClick(fromUuid,it) }
    }

    private fun isSelf(): Boolean {
        val currentUser = UserSession.getInstance().currentUser
        // This is false when no user is logged in, because a null uuid never equals the non-empty
        // target uuid.
        return currentUser?.uuid == _targetUserUuid
    }

    private fun isStreamer(liveRepository: LiveSessionFacade): Boolean {
        // The target counts as a streamer only while the facade reports a seat for them.
        return liveRepository.getSeatOf(_targetUserUuid) != null
    }

    // 切换禁播状态
    private fun banStreamer(liveUuid: String, userUuid: String, isStreamBaned: Boolean) {
        // The button stays disabled while the request runs. The flag changes only if the call
        // returns without throwing, and the button is relabelled and re-enabled in both cases.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.banButton.isEnabled = false
            try {
                liveRepository?.disableAnchorByAdmin(liveUuid, userUuid, isStreamBaned)
                streamBaned = isStreamBaned
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            updateBanButton()
        }
    }

    // 切换禁评论状态
    private fun blockComment(liveUuid: String, userUuid: String, isCommentBlocked: Boolean) {
        // This follows the same disable, call, set-flag and refresh steps as banStreamer, using
        // the comment-block flag.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.shutupButton.isEnabled = false
            try {
                liveRepository?.blockUserComment(liveUuid, userUuid, isCommentBlocked)
                commentBlocked = isCommentBlocked
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            refreshCommentBlockButton()
        }
    }

    private fun inviteCoLive(liveUuid: String, userUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Reads the facade from LiveService again instead of using the stored field.
                // Failures are printed and leave the card open.
                LiveService.instance.streamingRepository?.inviteCoLive(liveUuid, userUuid)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun mentionUser() {
        val user = targetUser ?: return
        val viewModel = LiveService.instance.streamingViewModel
        // Passes only the name to the streaming view model, then closes the card. Nothing happens
        // when the profile is unknown.
        viewModel?.emitAtUserComment(user.name)
        dismiss()
    }

    /**
     * Asks the streaming view model to open the gift panel for the target uuid, then closes the
     * card whether or not that view model exists.
     */
    private fun sendGift() {
        val viewModel = LiveService.instance.streamingViewModel
        viewModel?.emitOpenGiftPanel(_targetUserUuid)
        dismiss()
    }

    private fun confirmSeatOff(liveUuid: String, dialog: DialogInterface, which: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                liveRepository?.leaveSeat(liveUuid)
                // The card closes only after leaveSeat returns; on failure it stays open and the
                // error is printed.
                dismiss()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun confirmKick(liveUuid: String, dialog: DialogInterface, which: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // As with seat-off, the card closes only after the removal call returns without
                // throwing.
                liveRepository?.removeStreamer(liveUuid, _targetUserUuid)
                dismiss()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun onPrivateChatClick(view: View) {
        val user = targetUser ?: return
        // A null live uuid marks this as a chat started outside a room.
        UnlockChatNavigator.checkLiveUnlock(requireActivity(), user, null)
    }

    private fun onOffSeatClick(liveRepository: LiveSessionFacade, view: View) {
        showSeatOffDialog(liveRepository.liveUuid)
    }

    private fun onChatClick(it: LiveSessionFacade,view: View) {
        val user = targetUser ?: return
        // Passes the current live uuid, so the unlock check can tell the chat started from this
        // room.
        UnlockChatNavigator.checkLiveUnlock(requireActivity(), user, it.liveUuid)
    }

    private fun onSendGiftClick(view: View) {
        sendGift()
    }

    private fun onInviteCoLiveClick(it: LiveSessionFacade,view: View) {
        inviteCoLive(it.liveUuid, _targetUserUuid)
    }

    private fun onKickClick(it: LiveSessionFacade,view: View) {
        showKickDialog(it.liveUuid)
    }

    private fun onBanStreamerClick(it: LiveSessionFacade, view: View) {
        // Sends the opposite of the current flag, so each tap toggles the state. For example,
        // streamBaned false requests a ban.
        banStreamer(it.liveUuid, _targetUserUuid, !streamBaned)
    }

    private fun onBlockCommentClick(it: LiveSessionFacade,view: View) {
        blockComment(it.liveUuid, _targetUserUuid, !commentBlocked)
    }

    private fun onMentionClick(it: View) {
        mentionUser()
    }

    private fun openLiveDetailGiftWall(view: View) {
        val user = targetUser ?: return
        FragmentUtils.showDialog(
            LiveGiftWallDialog.newInstance(user),
            LiveGiftWallDialog::class.java,
            parentFragmentManager,
            false,
        )
    }

    private fun openLiveDetailRalmeNo(view: View) {
        openLiveDetail(view)
    }

    private fun openLiveDetail(view: View) {
        // Needs a facade with a live uuid and a known profile; if any is missing, the tap does
        // nothing.
        val repo = liveRepository ?: return
        val liveUuid = repo.liveUuid ?: return
        val user = targetUser ?: return
        FragmentUtils.showDialog(
            LiveRalmeNoDialog.newInstance(liveUuid, user),
            LiveRalmeNoDialog::class.java,
            parentFragmentManager,
            false,
        )
    }

    private fun onEnterOpponentRoomClick(fromUuid :String,view: View) {
        // Opens the source room by uuid alone, the same call used by onEnterOpponentLiveClick.
        LiveActivity.open(requireActivity(), fromUuid)
    }

    private fun onCloseClick(it:View) {
        dismiss()
    }

    private fun onReportClick(it : View) {
        ReportFragment.launch(requireActivity())
    }

    private fun onEnterLiveRoomClick(room :LiveComposite,it: View) {
        // Opens the room with the composite from the fetch rather than only a uuid.
        LiveActivity.openWithComposite(requireActivity(), room)
    }

    private fun onEnterOpponentLiveClick(fromUuid: String,it: View) {
        LiveActivity.open(requireActivity(), fromUuid)
    }
}
