/*
 * Shows a live room screen and keeps it in step with the running session. When the view is
 * created, it takes the session facade from LiveService, binds a set of view holders (header,
 * seats, chat, bottom bar, banners, input bar) and subscribes to flows from the streaming view
 * model, its PK, game and hat sub-models, the effect downloaders and RTC events, passing each
 * update to the matching holder. User actions come back through the inner listener classes, which
 * open dialogs or call the facade. A view-lifecycle observer starts the member, task and
 * unread-count loading on start and cancels it on stop, while two main-thread handlers collapse
 * bursts of member and PK reloads. Nearly every method goes through requireRepository(), so all of
 * them depend on onViewCreated having found a streaming repository.
 */
package app.lanravel.real.ui.live.streaming

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.decor.UserProfile
import livebanner.LiveBannerHolder
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.belmenex.base.GameEventBus
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.lanravel.real.belmenex.prop.richman.BelmeNexRichManPropPanelFragment
import app.lanravel.real.ui.live.dialog.LiveToolFragment
import app.lanravel.real.ui.live.dialog.SolreRaCoLiveRequestPageDialog
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.gift.panel.LiveGiftPanelFragment
import app.lanravel.real.ui.live.hat.DorteRiaLeaderboardDialog
import app.lanravel.real.ui.live.page.share.LiveShareUserPageDialogFragment
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.alvovan.LiveHonorRelatedFragment
import app.lanravel.real.ui.web.WebViewActivity
import live.seat.model.Seat
import app.util.ToastUtils
import app.solvivex.ActionPopup
import app.solvivex.FirstChargeDialog
import app.solvivex.FollowUserPopup
import app.solvivex.LiveAnnouncementFragment
import app.solvivex.LiveBackgroundMusicDialog
import app.lanravel.real.ui.live.dialog.LiveMessageThreadPageDialogFragment
import app.solvivex.LiveFreeGiftAbandonDialog
import app.solvivex.LiveFreeGiftReceiveDialog
import app.solvivex.LivePermissionsDialog
import app.solvivex.LiveHostInviteTabDialog
import app.solvivex.SolreRaTabDialog
import app.solvivex.LiveRoomCardDialog
import app.solvivex.LiveDebugInfoDialog
import app.solvivex.LiveCoInviteDialog
import app.solvivex.SimpleMessageDialog
import braveren.BraveRenPresenter
import app.lanravel.real.ui.live.streaming.chat.LiveStreamingInputBarComponent
import chat.LiveChatListView
import app.image.WebUrlBuilder
import app.richtext.RichTextElement
import app.flow.catchNetwork
import app.flow.catchNetworkWithCodeCallback
import app.events.UserEvents
import live.effect.LiveEffectFragment
import live.pk.dialog.LeaderboardTabDialog
import live.pk.dialog.PrileTecInviteTabDialog
import live.pk.dialog.PkInvitationDialog
import countdown.ExpireCountdown
import fg.LoadingDialogFragment
import app.dialog.AlertDialog
import app.bitmap.flow.TimerFlows
import app.util2.DimensionUtils as DimensionUtils2
import app.lanravel.real.ui.live.streaming.continuousclick.LiveStreamingContinuousClickComponent
import flows.collectIn
import quavorix.AnimationDownloader
import quavorix.SoundWaveDownloader
import daldetra.DaldeTraDialog
import ralmeno.RalmeNoBinder
import app.util2.DimensionUtils
import app.support.FragmentHelper
import app.support.FragmentUtils
import app.support.PermissionChecker
import app.support.fragmentHelper
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.util3.isSameDay
import app.rtc.RtcAudioController
import app.rtc.RtcEventFlows
import app.rtc.RtcUserVolume
import gift.TopUserCard
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import live.gift.model.BackpackItem
import belmenex.host.BelmeNexHost
import app.live.background.MagicBackgroundController
import ng.bindFlipItems
import oc.NetworkStatusBanner
import oc.PkDisconnectBanner
import report.ReportFragment
import app.live.ralmeno.LiveRalmeNoDialog
import app.live.ralmeno.LiveRalmeNoDialog2
import app.live.seatpanel.LiveSeatBinder
import app.live.seatpanel.PkActions
import live.model2.LiveLeaderBoardFlipModel
import live.model2.LivePrepareSofaEffect
import live.model2.LivePrepareSoundWaveEffect
import live.model2.AudienceState
import track.LiveTracker
import app.game.viewmodel.GameCacheViewModel
import app.live.ui.LiveRoomHeaderHolder
import app.lanravel.binding.LiveRoomBinding2
import ui.storagepermission.AudioRecordPermissionDialog
import app.popup.ToastManager
import app.session.DeepLinkRouter
import app.session.KvStore
import app.session.UserSession
import app.rensaren.DorteRiaFightStartDialog
import app.bbcode.ChatMessageFactory
import app.room.RoomDetail
import app.game.Game
import app.dialog2.TrackedFragment
import liveroom2.LiveSessionFacade
import app.lanravel.real.ui.others.LargePhotoActivity
import app.imageview.ImageInfo
import java.util.Calendar
import java.util.Date

/**
 * The base constructor inflates fragment_live_streaming, and the binding below is built from that
 * root view.
 */
class LiveStreamingFragment : TrackedFragment(R.layout.fragment_live_streaming) {

    /**
     * Binds lazily to the fragment's view, so it can only be read between view creation and view
     * destruction.
     */
    private val binding by viewBinding(LiveRoomBinding2::bind)
    /**
     * Activity-scoped model that emits user profile maps. observeStreaming uses it to pick up
     * changes to the host's follow state.
     */
    private val userEvents: UserEvents by activityViewModels()
    private val gameCache: GameCacheViewModel by activityViewModels()

    /**
     * Set only in onViewCreated, and only when LiveService already holds a streaming repository.
     * Otherwise it stays null and requireRepository() throws.
     */
    private var repository: LiveSessionFacade? = null
        get() = field

    /**
     * Main-thread queue for room-member reloads. It is kept apart from pkHandler because both are
     * cleared with removeCallbacksAndMessages(null), and one shared handler would drop the other's
     * pending work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Main-thread queue for PK info reloads, which are cleared and re-posted on every score update
     * and on each mode change.
     */
    private val pkHandler = Handler(Looper.getMainLooper())

    /**
     * Every holder below is created unsynchronised on first use, which is safe only because they
     * are touched from the main thread. Each gets an inner listener that calls back into this
     * fragment.
     */
    private val roomHeaderHolder by lazy(LazyThreadSafetyMode.NONE) { LiveRoomHeaderHolder(TopBarListener()) }
    private val seatBinder by lazy(LazyThreadSafetyMode.NONE) { LiveSeatBinder(PanelListener()) }
    private val ralmeNoBinder by lazy(LazyThreadSafetyMode.NONE) { RalmeNoBinder(RalmeNoListener()) }
    private val topUserCard by lazy(LazyThreadSafetyMode.NONE) { TopUserCard(HatListener()) }
    private val chatListView by lazy(LazyThreadSafetyMode.NONE) { LiveChatListView(ChatListener()) }
    private val controlsPresenter by lazy(LazyThreadSafetyMode.NONE) { BraveRenPresenter(BottomBarListener()) }
    /**
     * Banner taps arrive as URL strings and are parsed and routed through the deep-link router.
     */
    private val bannerHolder by lazy(LazyThreadSafetyMode.NONE) {
        LiveBannerHolder { url -> DeepLinkRouter.handleDeepLink(requireContext(), Uri.parse(url)) }
    }
    private val magicBackgroundController by lazy(LazyThreadSafetyMode.NONE) { MagicBackgroundController() }
    private val expireCountdown by lazy(LazyThreadSafetyMode.NONE) {
        ExpireCountdown { url -> DeepLinkRouter.handleDeepLink(requireContext(), Uri.parse(url)) }
    }
    /**
     * Needs the activity window, so it must not be created before the fragment is attached.
     * bindLayouts is its first use.
     */
    private val chatInputView by lazy(LazyThreadSafetyMode.NONE) {
        LiveStreamingInputBarComponent(requireActivity().window, InputBarListener())
    }
    private val continuousClickController by lazy(LazyThreadSafetyMode.NONE) { LiveStreamingContinuousClickComponent() }
    private val networkStatusBanner by lazy(LazyThreadSafetyMode.NONE) { NetworkStatusBanner(ReconnectListener()) }
    private val pkDisconnectBanner by lazy(LazyThreadSafetyMode.NONE) { PkDisconnectBanner() }

    // Hides the chat input bar on back press while it is shown.
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            chatInputView.hide()
        }
    }

    /**
     * Written by the insets listener as status-bar top and navigation-bar bottom. updateGameLayout
     * reads its bottom value.
     */
    private var gameWindowInsets: Insets = Insets.NONE

    /**
     * Held as fields so the handlers can remove or re-post the same instance.
     */
    private val roomMembersRunnable = Runnable { loadRoomMembers() }
    private val pkSyncRunnable = Runnable { syncPk() }

    /**
     * Non-null while a member fetch is running. loadRoomMembers then reschedules itself instead of
     * starting a second fetch.
     */
    private var roomMembersJob: Job? = null
    /**
     * Pending task-list reload started by refreshRalmeNo. Each new call cancels the previous one.
     */
    private var pollingJob: Job? = null
    private var refreshJob: Job? = null
    /**
     * Non-null while a PK info fetch runs. It is reset in a finally block, so a cancelled fetch
     * also clears it.
     */
    private var pkLoaderJob: Job? = null
    /**
     * Free-gift countdown coroutine. showFreeGiftReceive cancels and replaces it each time it is
     * called.
     */
    private var freeGiftJob: Job? = null
    /**
     * The follow popup currently shown, if any. It is dismissed and cleared when the view is
     * destroyed.
     */
    private var solviVex: FollowUserPopup? = null
    private var solviVexJob: Job? = null

    /**
     * Tracks whether the keyboard takes up space. It is passed to the follow popup so the popup
     * can position itself.
     */
    private var imeVisible = false
    /**
     * Time of the last task-list reload. onStart uses it to choose between an immediate reload and
     * a 60-second delay.
     */
    private var lastRefreshTime = 0L

    companion object {}

    /**
     * setupWindow runs before the repository check, so the insets listener is installed even when
     * no session exists. In that case everything after the early return is skipped and the screen
     * stays unbound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindow()
        val streamingRepository = LiveService.instance.streamingRepository ?: return
        repository = streamingRepository
        setupFlipViews()
        bindLayouts()
        observeStreaming()
        setupEffectFragment()
        // The lifecycle observer is added after the flows are wired, so onStart's first member and
        // task loads see bound holders.
        viewLifecycleOwner.lifecycle.addObserver(ViewLifecycleObserver())
        scheduleSolviVex()
    }

    /**
     * Mirrors the error an unset lateinit would raise, for code that runs before or without a
     * repository.
     */
    private fun requireRepository(): LiveSessionFacade =
        repository ?: throw kotlin.UninitializedPropertyAccessException("lateinit property repository has not been initialized")

    /**
     * Each holder is bound to its sub-layout and the view lifecycle owner, so any collection it
     * runs ends with the view.
     */
    private fun bindLayouts() {
        roomHeaderHolder.bind(binding.topBarLayout, viewLifecycleOwner)
        ralmeNoBinder.bind(binding.ralmeNoLayout, viewLifecycleOwner)
        topUserCard.bind(binding.hatFightLayout, viewLifecycleOwner)
        seatBinder.bind(binding.seatLayout, viewLifecycleOwner)
        chatListView.bind(binding.chatLayout, viewLifecycleOwner)
        controlsPresenter.bind(binding.bottomBarLayout, viewLifecycleOwner)
        bannerHolder.bind(binding.bannerLayout, viewLifecycleOwner)
        expireCountdown.bind(binding.confessionBannerLayout, viewLifecycleOwner)
        continuousClickController.bind(binding.continuousClickLayout, viewLifecycleOwner)
        chatInputView.bind(binding.inputBarLayout, viewLifecycleOwner)
        networkStatusBanner.bind(binding.reconnectLayout, viewLifecycleOwner)
        pkDisconnectBanner.bind(binding.pkRtcReconnectLayout, viewLifecycleOwner)
        magicBackgroundController.attachView(binding.magicBackgroundView, viewLifecycleOwner)
    }

    /**
     * Wires the music and honour entry points, then fills the two flip banners with rank boards
     * and special rank boards. Tapping either banner routes the item's uri as a deep link.
     */
    private fun setupFlipViews() {
        binding.musicView.setOnClickListener { openBackgroundMusic() }
        binding.alvoVanLayout.setOnClickListener { openAlvoVan() }
        bindFlipItems(binding.leaderboardBannerView, LiveLeaderBoardFlipModel.getRankBoards())
        binding.leaderboardBannerView.setActionListener { model ->
            DeepLinkRouter.handleDeepLink(requireContext(), model.uri)
        }
        bindFlipItems(binding.userTagView, LiveLeaderBoardFlipModel.getSpecialRankBoards())
        binding.userTagView.setActionListener { model ->
            DeepLinkRouter.handleDeepLink(requireContext(), model.uri)
        }
    }

    /**
     * Adds LiveEffectFragment only when the container is empty, so a restored child fragment is
     * not added a second time after recreation.
     */
    private fun setupEffectFragment() {
        if (childFragmentManager.fragmentHelper().isContainerEmpty(binding.liveEfficacyContainer.id)) {
            childFragmentManager.fragmentHelper().replace(
                FragmentHelper.withFragmentClass(
                    binding.liveEfficacyContainer.id,
                    requireActivity().classLoader,
                    LiveEffectFragment::class.java
                )
            )
        }
        // Permission results arrive by request key. The keys here must match the ones passed to
        // AudioRecordPermissionDialog.showFromFragment in requestCoLive and onMicClick.
        AudioRecordPermissionDialog.listenForResult(this) { requestKey ->
            if (requestKey == "AUDIO_PERMISSION_COLIVE_REQUEST") {
                requestCoLive()
            } else if (requestKey == "AUDIO_PERMISSION_MIC_TOGGLE") {
                // Enables the mic when the current user may stream and disables it otherwise,
                // applied after the toggle's permission request returns.
                RtcAudioController.setMicEnabled(
                    LiveService.instance.rtcSession(),
                    requireRepository().isCurrentUserAllowStream()
                )
            }
        }
    }

    /**
     * Each collector below is tied to the view lifecycle and forwards one kind of update to the
     * holders. Without a streaming view model, only the downloader and RTC collectors are
     * registered.
     */
    private fun observeStreaming() {
        // The emitted map is keyed by user uuid. Only the host's entry is used: it replaces the
        // stored host, rebinds the follow button and hides the follow popup once the host is
        // followed.
        userEvents.collectInFragment(this) { profiles ->
            val updated = profiles[requireRepository().liveComposite.host.uuid] ?: return@collectInFragment
            requireRepository().liveComposite.host = updated
            roomHeaderHolder.bindFollowButton(updated, requireRepository().liveUuid, requireRepository().liveComposite.room)
            solviVex?.hideIfLiveFollowing(updated)
        }

        val liveService = LiveService
        liveService.instance.liveViewModel?.let { liveVm ->
            liveVm.openExtra.collectIn(viewLifecycleOwner) { extra ->
                if (extra != null) {
                    // Resets the value to null before opening the panel, so a later collection of
                    // openExtra finds null and does not open the same panel again.
                    liveVm.emitOpenExtra(null)
                    FragmentUtils.showDialog(LiveGiftPanelFragment.newInstance(null, extra.giftCategory, extra.selectedGiftUuid), LiveGiftPanelFragment::class.java, parentFragmentManager, false)
                }
            }
        }

        val streamingVm = liveService.instance.streamingViewModel
        if (streamingVm != null) {
            // A seat change can affect both seat sides, the controls that depend on being seated,
            // and the chat's seated state, so all three are refreshed.
            streamingVm.currentSeats.collectIn(viewLifecycleOwner) {
                seatBinder.bindBoth(requireRepository())
                // Reads the current count directly because this collector is not triggered by
                // count changes.
                controlsPresenter.updateControls(requireRepository(), streamingVm.coLiveRequestNewCount.value)
                chatListView.onCurrentUserSeatChanged(requireRepository().isCurrentUserInSeat())
            }
            streamingVm.currentUserInSeat.collectIn(viewLifecycleOwner) {
                controlsPresenter.updateControls(requireRepository(), streamingVm.coLiveRequestNewCount.value)
                chatListView.onCurrentUserSeatChanged(requireRepository().isCurrentUserInSeat())
            }
            streamingVm.keyScores.collectIn(viewLifecycleOwner) {
                seatBinder.updateCurrentSeatMap(requireRepository().currentSeatsData.seatMap)
            }
            streamingVm.liveUpdate.collectIn(viewLifecycleOwner) {
                roomHeaderHolder.bindLiveRoom(requireRepository())
                magicBackgroundController.playBackground(requireRepository().liveComposite.magicBackground, viewLifecycleOwner.lifecycleScope)
                updateAnnouncementVisibility()
            }
            // After a mode switch, the task list is reloaded at once, the seat binder is rebound
            // to the repository, and updateModeViews dismisses dialogs that belong to the mode
            // just left.
            streamingVm.liveTypeModeChanged.collectIn(viewLifecycleOwner) {
                refreshRalmeNo(0L)
                seatBinder.bindRepositoryLifecycle(requireRepository(), viewLifecycleOwner)
                seatBinder.updateOpponentSeatMap(requireRepository())
                controlsPresenter.updateControls(requireRepository(), streamingVm.coLiveRequestNewCount.value)
                updateAnnouncementVisibility()
                updateModeViews()
            }
            streamingVm.livePermissionUpdate.collectIn(viewLifecycleOwner) {
                controlsPresenter.updateControls(requireRepository(), streamingVm.coLiveRequestNewCount.value)
                updateAnnouncementVisibility()
            }
            streamingVm.coLiveInvite.collectIn(viewLifecycleOwner) { invite ->
                if (invite != null) {
                    FragmentUtils.showDialog(LiveCoInviteDialog.newInstance(invite), LiveCoInviteDialog::class.java, parentFragmentManager, false)
                }
            }
            streamingVm.coLiveRequestNewCount.collectIn(viewLifecycleOwner) { count ->
                controlsPresenter.updateControls(requireRepository(), count)
            }
            streamingVm.waringAlertEvent.collectIn(viewLifecycleOwner) { alert ->
                FragmentUtils.showDialog(SimpleMessageDialog.newInstance(message = alert), SimpleMessageDialog::class.java, parentFragmentManager, false)
            }
            // Clears everything queued on mainHandler before posting, so a burst of arrivals
            // produces a single loadRoomMembers run.
            streamingVm.userArriveEvent.collectIn(viewLifecycleOwner) {
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.post(roomMembersRunnable)
            }
            streamingVm.honerGuestArriveEvent.collectIn(viewLifecycleOwner) { streamers ->
                seatBinder.setStreamers(streamers)
            }
            // Closes open dialogs first so the input bar opens on top, pre-filled with "@name ".
            streamingVm.liveCommentAtUserEvent.collectIn(viewLifecycleOwner) { name ->
                FragmentUtils.dismissAllDialogs(parentFragmentManager)
                chatInputView.show("@$name ")
            }
            streamingVm.openGiftPanelEvent.collectIn(viewLifecycleOwner) { targetUuid ->
                FragmentUtils.dismissAllDialogs(parentFragmentManager)
                FragmentUtils.showDialog(LiveGiftPanelFragment.newInstance(targetUuid), LiveGiftPanelFragment::class.java, parentFragmentManager, false)
            }
            streamingVm.webSocketStateChanged.collectIn(viewLifecycleOwner) { state ->
                networkStatusBanner.updateState(viewLifecycleOwner, state)
            }
            streamingVm.continuousClickGift.collectIn(viewLifecycleOwner) { gift ->
                if (gift != null) continuousClickController.showGift(gift) else continuousClickController.hide()
            }
            streamingVm.liveSeatFlyMicEvent.collectIn(viewLifecycleOwner) { flyMic ->
                val seat = requireRepository().getSeatOf(flyMic.userUuid) ?: return@collectIn
                flyMic.assignSeatUuid(seat.position)
                seatBinder.playFlyMicEffect(flyMic)
            }
            streamingVm.confessionBanner.collectIn(viewLifecycleOwner) { banner ->
                expireCountdown.bind(if (requireRepository().isInGamePlayMode()) null else banner, viewLifecycleOwner.lifecycleScope)
            }
            streamingVm.sessionBanner.collectIn(viewLifecycleOwner) { banner ->
                bannerHolder.bindLiveSessionBanner(if (requireRepository().isInGamePlayMode()) null else banner)
            }
            streamingVm.freeGiftChanged.collectIn(viewLifecycleOwner) {
                // Restarts the countdown from the facade's current free gift on every change
                // signal.
                showFreeGiftReceive(requireRepository().backPackFreeGift)
            }
            streamingVm.firstRecharge.collectIn(viewLifecycleOwner) { info ->
                if (FirstChargeDialog.shouldShow(info)) {
                    FragmentUtils.showDialog(FirstChargeDialog.newInstance(), FirstChargeDialog::class.java, parentFragmentManager, false)
                }
                controlsPresenter.setFirstChargeInfo(info)
            }
            streamingVm.ralmeNoUpdateEvent.collectIn(viewLifecycleOwner) {
                refreshRalmeNo(0L)
            }
        }

        // Once a downloaded sound-wave file is ready, its path is played on the seats.
        SoundWaveDownloader.downloadUpdate.collectIn(viewLifecycleOwner) { path ->
            seatBinder.playAnimation(path)
        }
        // Applies the effect, then emits None back so the shared event returns to idle. The None
        // guard above stops that emission from applying the effect again.
        SoundWaveDownloader.usingEvent.collectIn(viewLifecycleOwner) { effect ->
            if (effect == LivePrepareSoundWaveEffect.None) return@collectIn
            seatBinder.applySoundWaveEffect()
            SoundWaveDownloader.usingEvent.emit(LivePrepareSoundWaveEffect.None)
        }
        AnimationDownloader.downloadUpdate.collectIn(viewLifecycleOwner) { path ->
            seatBinder.playEffectAnimation(path)
        }
        // Same apply-then-reset pattern as the sound-wave event, for the sofa effect.
        AnimationDownloader.usingEvent.collectIn(viewLifecycleOwner) { effect ->
            if (effect == LivePrepareSofaEffect.None) return@collectIn
            seatBinder.applySofaEffect()
            AnimationDownloader.usingEvent.emit(LivePrepareSofaEffect.None)
        }

        streamingVm?.pkViewModel?.let { pkVm ->
            pkVm.inviteReceived.collectIn(viewLifecycleOwner) { invitation ->
                if (invitation != null && requireRepository().pkInvitationList.isNotEmpty()) {
                    FragmentUtils.showDialog(PkInvitationDialog.newInstance(), PkInvitationDialog::class.java, parentFragmentManager, false)
                }
            }
            pkVm.opponentSeats.collectIn(viewLifecycleOwner) {
                seatBinder.bindOpponentSeats(requireRepository())
            }
            pkVm.forwardRtcSessionState.collectIn(viewLifecycleOwner) { sessionState ->
                pkDisconnectBanner.updateRtcSession(sessionState)
            }
            // Each score update collapses any queued PK sync into one immediate post of syncPk,
            // then redraws the PK scores.
            pkVm.scores.collectIn(viewLifecycleOwner) {
                pkHandler.removeCallbacksAndMessages(null)
                pkHandler.post(pkSyncRunnable)
                seatBinder.updatePkScores(requireRepository())
            }
            pkVm.stageChanged.collectIn(viewLifecycleOwner) { stage ->
                if (stage != null) {
                    seatBinder.onPkStageChanged(stage, requireRepository().pkRepository?.pkModel, requireRepository().pkRepository?.resultModel)
                }
            }
            pkVm.stageRestTimeUpdate.collectIn(viewLifecycleOwner) { countdown ->
                if (countdown != null) {
                    seatBinder.onPkCountdown(countdown.stage, countdown.restTime, requireRepository().pkRepository?.pkModel)
                }
            }
            pkVm.buffFloatingEvent.collectIn(viewLifecycleOwner) {
                seatBinder.onBuffUpdated(requireRepository().pkRepository?.currentBuff)
            }
            pkVm.buffRestTimeUpdate.collectIn(viewLifecycleOwner) { buff ->
                seatBinder.onBuffRemoved(buff)
            }
            // Clears the result after showing it, so the dialog is not reopened on a later
            // collection.
            pkVm.resultDisplay.collectIn(viewLifecycleOwner) { showResult ->
                if (showResult != null) {
                    FragmentUtils.showDialog(DaldeTraDialog(), DaldeTraDialog::class.java, parentFragmentManager, false)
                    pkVm.clearResultDisplay()
                }
            }
        }

        // Collected only while the view is resumed. A null id ends any running game, and any other
        // value tries to launch the current round's game.
        streamingVm?.gameViewModel?.let { gameVm ->
            gameVm.currentGame.collectIn(viewLifecycleOwner, Lifecycle.State.RESUMED) { id ->
                if (id == null) {
                    BelmeNexCore.endGame()
                    return@collectIn
                }
                requireRepository().gameRepository?.gameRoundComposite?.let { launchGameIfNeeded(it.game) }
            }
            gameVm.gamePlayerState.collectIn(viewLifecycleOwner) {
                seatBinder.enableCurrentUser(requireRepository())
            }
            // Relaunches the round's game when a different game was destroyed. For a round game
            // "42": destroying 42 leaves it ended, while destroying 7 calls launchGameIfNeeded,
            // which then skips if 42 is still playing.
            GameEventBus.playingGameDestroyEvent.collectIn(viewLifecycleOwner) { destroyedGameId ->
                requireRepository().gameRepository?.gameRoundComposite?.let { round ->
                    if (round.game.sudMgId.toLongOrNull() != destroyedGameId) {
                        launchGameIfNeeded(round.game)
                    }
                }
            }
        }

        streamingVm?.hatViewModel?.let { hatVm ->
            hatVm.scores.collectIn(viewLifecycleOwner) {
                seatBinder.updateCurrentSeatMap(requireRepository().currentSeatsData.seatMap)
                topUserCard.showTopUser(requireRepository().hatRepository?.topUserHatModel)
            }
            hatVm.restTimeUpdate.collectIn(viewLifecycleOwner) { restTime ->
                topUserCard.showResetTime(restTime)
            }
        }

        RtcEventFlows.musicPlayStateChanged.collectIn(viewLifecycleOwner) {
            // Shows the music state of the current RTC session and does nothing when that session
            // has no audio repository.
            val rtcRepo = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession()) ?: return@collectIn
            binding.musicView.setMusicState(rtcRepo.musicPlayState)
        }

        // Needs the session, its audio repository and a volume set, and quietly skips the update
        // when any of them is missing.
        RtcEventFlows.remoteUserVolumeChanged.collectIn(viewLifecycleOwner) {
            val info = LiveService.instance.rtcSession() ?: return@collectIn
            val rtcRepo = RtcAudioController.getRepositoryForSession(info) ?: return@collectIn
            val volumes = rtcRepo.remoteUserVolumeStore.getVolumes(info) ?: return@collectIn
            seatBinder.setVolumes(volumes)
        }

        // The local mic volume is attached to the signed-in user's uuid so the seat binder can
        // find that user's seat.
        RtcEventFlows.localMicVolumeChanged.collectIn(viewLifecycleOwner) {
            val userUuid = UserSession.instance.currentUser?.uuid ?: return@collectIn
            val rtcRepo = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession()) ?: return@collectIn
            seatBinder.setVolume(RtcUserVolume(userUuid, rtcRepo.localMicVolume))
        }

        RtcEventFlows.remoteMuteUserChanged.collectIn(viewLifecycleOwner) {
            val rtcInfo = LiveService.instance.rtcSession()
            val rtcRepo = RtcAudioController.getRepositoryForSession(rtcInfo) ?: return@collectIn
            seatBinder.setDisabledUsers(rtcRepo.remoteMuteUserStore.getRoomUsers(rtcInfo))
        }

        // Returns when the current user has no seat. A seat that may not stream always shows the
        // mic switch as muted, whatever the RTC mute state.
        RtcEventFlows.localMicMuteChanged.collectIn(viewLifecycleOwner) {
            val rtcInfo = LiveService.instance.rtcSession() ?: return@collectIn
            val rtcRepo = RtcAudioController.getRepositoryForSession(rtcInfo) ?: return@collectIn
            val localSeat = requireRepository().getLocalSeat() ?: return@collectIn
            seatBinder.setSeatsDisabled(rtcRepo.localMicMute)
            if (localSeat.allowStream) {
                controlsPresenter.updateMicSwitch(rtcRepo.localMicMute)
            } else {
                controlsPresenter.updateMicSwitch(true)
            }
        }
    }

    /**
     * Game mode always hides the announcement. Users who can edit always see it and open the
     * editor. Everyone else sees it only when the text is non-empty, and opens a read-only dialog.
     */
    private fun updateAnnouncementVisibility() {
        if (requireRepository().isInGamePlayMode()) {
            binding.announcementView.visibility = View.GONE
            return
        }
        val permission = requireRepository().roomPermission
        if (permission != null && permission.canEditAnnouncement) {
            binding.announcementView.visibility = View.VISIBLE
            binding.announcementView.setOnClickListener { openAnnouncementEditor() }
        } else {
            val text = requireRepository().liveComposite.room.announcement
            binding.announcementView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.announcementView.setOnClickListener { openAnnouncementViewer() }
        }
    }

    private fun openAnnouncementEditor() {
        val dialog = LiveAnnouncementFragment.createInstance()
        FragmentUtils.showDialog(dialog, LiveAnnouncementFragment::class.java, parentFragmentManager, false)
    }

    private fun openAnnouncementViewer() {
        val title = App.context.getString(R.string.live_announcement)
        // A null announcement is shown as an empty message.
        val msg = requireRepository().liveComposite.room.announcement ?: ""
        val dialog = SimpleMessageDialog.newInstance(title = title, message = msg)
        FragmentUtils.showDialog(dialog, SimpleMessageDialog::class.java, parentFragmentManager, false)
    }

    private fun openBackgroundMusic() {
        val dialog = LiveBackgroundMusicDialog()
        FragmentUtils.showDialog(dialog, LiveBackgroundMusicDialog::class.java, parentFragmentManager, false)
    }

    private fun openAlvoVan() {
        FragmentUtils.showDialog(
            LiveHonorRelatedFragment.create(),
            LiveHonorRelatedFragment::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * The root already reserves the navigation bar through guidelineBottom, so the input bar and
     * chat move up by the keyboard height minus that bar. For example, keyboard 900 px and bar 120
     * px give an offset of -780. Seats become INVISIBLE, which keeps their layout space.
     */
    private fun updateImeLayout(imeHeight: Int, navigationBarHeight: Int) {
        val imeShowing = imeHeight > 0
        imeVisible = imeShowing
        val offset = if (imeShowing) -(imeHeight - navigationBarHeight).toFloat() else 0.0f
        binding.inputBarLayout.root.translationY = offset
        binding.chatLayout.root.translationY = offset
        solviVex?.updateVisibility(imeShowing)
        binding.seatLayout.root.visibility = if (imeShowing) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Runs a once-per-second countdown until the free gift can be received. Progress is
     * 100·(period − rest)/period. With period 300 and 120 s left, the first tick shows 60% and 120
     * s. When the loop finishes, the receive prompt is offered and 100% is shown.
     */
    private fun showFreeGiftReceive(gift: BackpackItem.FreeGift?) {
        freeGiftJob?.cancel()
        if (gift == null || !gift.hasRestFreeGift) {
            controlsPresenter.hideFreeGiftCountdown()
            return
        }

        // Integer division truncates, so 120.9 s left counts as 120.
        val restSeconds = (gift.endTimeStamp - System.currentTimeMillis()) / 1000L
        val period = gift.period
        // An already expired countdown skips the loop and goes straight to the prompt.
        if (restSeconds <= 0L) {
            showFreeGiftPrompt(gift.period)
            controlsPresenter.updateFreeGiftCountdown(100.0f, 0L)
            return
        }

        freeGiftJob = lifecycleScope.launch {
            for (rest in restSeconds downTo 1L) {
                controlsPresenter.updateFreeGiftCountdown(100.0f * (period - rest) / period, rest)
                delay(1000L)
            }
            showFreeGiftPrompt(period)
            controlsPresenter.updateFreeGiftCountdown(100.0f, 0L)
        }
    }

    /**
     * The guide dialog takes precedence over the follow popup. The popup is skipped when there is
     * no host, when the host is the current user, or when the host is already followed.
     */
    private fun scheduleSolviVex() {
        if (LivePermissionsDialog.shouldShowPermissionDialog()) {
            FragmentUtils.showDialog(LivePermissionsDialog.newInstance(), LivePermissionsDialog::class.java, parentFragmentManager, false)
        } else {
            val streamingRepository = LiveService.instance.streamingRepository ?: return
            // Once the popup has been dismissed, the facade's flag blocks it for the rest of the
            // session.
            if (streamingRepository.solviVexShown) return
            val host = streamingRepository.hostSeat()?.roleUser?.user ?: return
            if (host.isLiveFollowing == true || host.uuid == UserSession.instance.currentUser?.uuid) {
                return
            }
            solviVexJob?.cancel()
            // Waits 10 seconds, then shows the popup only if the view still exists. Cancelling any
            // previous job keeps at most one popup scheduled.
            solviVexJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(10_000L)
                if (hasViewLifecycleOwner()) {
                    val popup = FollowUserPopup(requireActivity())
                    // Marks the popup as shown on dismissal, which is what the check above relies
                    // on.
                    popup.dismissListener = { streamingRepository.markSolviVexShown() }
                    solviVex = popup
                    solviVex?.showAt(binding.bottomBarLayout.root, viewLifecycleOwner, host, imeVisible)
                }
            }
        }
    }

    /**
     * Loads the task pages once. Errors are swallowed, so the previously shown tasks stay on
     * screen.
     */
    private fun loadRalmeNo() {
        viewLifecycleOwner.lifecycleScope.launch {
            requireRepository().fetchRalmeNoPages()
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { ralmeNo -> ralmeNoBinder.showTasks(ralmeNo) }
        }
    }

    /**
     * Schedules a single reload after initialDelay (60 s by default), replacing any pending one.
     * It does not repeat: the next reload comes from onStart or a mode or update event.
     */
    private fun refreshRalmeNo(initialDelay: Long = 60_000L) {
        pollingJob?.cancel()
        pollingJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(initialDelay)
            lastRefreshTime = System.currentTimeMillis()
            loadRalmeNo()
        }
    }

    /**
     * When a fetch is already running, the queue is cleared and the sync retried after 5 s instead
     * of overlapping. Without a view or a PK repository, nothing happens.
     */
    private fun syncPk() {
        if (pkLoaderJob != null) {
            pkHandler.removeCallbacksAndMessages(null)
            pkHandler.postDelayed(pkSyncRunnable, 5000L)
            return
        }
        if (!hasViewLifecycleOwner()) {
            return
        }
        val pkRepo = requireRepository().pkRepository ?: return
        pkLoaderJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                pkRepo.fetchRoomPkInfo()
            } finally {
                pkLoaderJob = null
            }
        }
    }

    /**
     * Each emission of the periodic flow starts a fresh unread-count load. The previous collection
     * is cancelled first, so only one timer runs.
     */
    private fun startRefresh() {
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            TimerFlows.periodicFlow(0L, 60_000L)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { loadUnreadCount() }
        }
    }

    /**
     * Network failures are handled by catchNetwork. On success the count drives the message badge
     * on the bottom bar.
     */
    private fun loadUnreadCount() {
        viewLifecycleOwner.lifecycleScope.launch {
            MessageApi.fetchUnreadCount()
                .flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { count -> controlsPresenter.setMessageDotCount(count) }
        }
    }

    /**
     * Same in-flight guard as syncPk, retrying after 5 s. The job field is cleared when the first
     * member list arrives or when the flow fails.
     */
    private fun loadRoomMembers() {
        if (roomMembersJob != null) {
            mainHandler.removeCallbacks(roomMembersRunnable)
            mainHandler.postDelayed(roomMembersRunnable, 5000L)
            return
        }
        if (!hasViewLifecycleOwner()) {
            return
        }
        roomMembersJob = viewLifecycleOwner.lifecycleScope.launch {
            requireRepository().fetchOnlineUsers()
                .flowOn(Dispatchers.IO)
                .catch { roomMembersJob = null }
                .collect { members ->
                    roomMembersJob = null
                    roomHeaderHolder.bindViewers(members, requireRepository().onlineTotalCount)
                }
        }
    }

    /**
     * Returns the on-screen rect that the seat binder reports for the user's seat in the current
     * live. It needs the repository to be set.
     */
    fun seatRectOf(userUuid: String): Rect {
        val live = requireRepository().liveComposite.live
        return seatBinder.getSeatRect(live, userUuid)
    }

    /**
     * Keeps the screen on while this view exists. Every insets dispatch re-lays out the
     * guidelines, the keyboard shift and the game area.
     */
    private fun setupWindow() {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.root.setWindowInsetsListener { _, windowInsets ->
            val statusBarHeight = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            val navigationBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            gameWindowInsets = Insets.of(0, statusBarHeight, 0, navigationBarHeight)

            binding.guidelineTop.setGuidelineBegin(statusBarHeight)
            binding.guidelineBottom.setGuidelineEnd(navigationBarHeight)

            // Applied on the next pre-draw and moves the fake gift view up by the full keyboard
            // height, with no navigation-bar adjustment.
            binding.fakeGiftDisplayView.doOnPreDraw { fakeView ->
                fakeView.translationY = if (imeHeight > 0) -imeHeight.toFloat() else 0.0f
            }
            updateImeLayout(imeHeight, navigationBarHeight)
            // Runs after gameWindowInsets is updated, so the game area uses the new bottom inset.
            updateGameLayout()
        }
    }

    /**
     * Non-numeric game ids are ignored. Nothing is launched while the same game or a global game
     * is playing. The host callback supplies the container, fragment manager and insets.
     */
    private fun launchGameIfNeeded(game: Game) {
        val gameId = game.sudMgId.toLongOrNull() ?: return
        val sudCore = BelmeNexCore
        if (gameId != sudCore.playingGameId && !sudCore.isPlayingGlobalGame()) {
            viewLifecycleOwner.lifecycleScope.launch {
                sudCore.launchGame(gameId, GameHostCallback())
            }
        }
    }

    /**
     * A viewer with a pending request gets a dialog: managers open the host invite dialog at tab
     * 1, others open the request page. Without a pending request, RECORD_AUDIO is required first,
     * and the permission result listener calls this method again once it is granted.
     */
    private fun requestCoLive(coHostByHonor: Boolean? = null) {
        if (requireRepository().viewerPendingCoLiveRequest) {
            val permission = requireRepository().livePermission
            if (permission != null && permission.canManageCoLiveRequests) {
                FragmentUtils.showDialog(
                    LiveHostInviteTabDialog.newInstance(requireRepository().liveUuid, 1),
                    LiveHostInviteTabDialog::class.java,
                    parentFragmentManager,
                    false
                )
            } else {
                FragmentUtils.showDialog(
                    SolreRaCoLiveRequestPageDialog.newInstance(requireRepository().liveUuid),
                    SolreRaCoLiveRequestPageDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
        } else {
            if (!PermissionChecker.hasPermission(requireContext(), "android.permission.RECORD_AUDIO")) {
                AudioRecordPermissionDialog.showFromFragment(this, "AUDIO_PERMISSION_COLIVE_REQUEST")
                return
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // A loading dialog is shown before the request and dismissed when the request flow
                // emits. Errors go to CoLiveErrorHandler.
                LoadingDialogFragment.create().show2(parentFragmentManager)
                requireRepository().requestAlvoVan(coHostByHonor)
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCodeCallback(CoLiveErrorHandler(this@LiveStreamingFragment))
                    .collect {
                        FragmentUtils.dismissDialogByTag(LoadingDialogFragment::class.java, parentFragmentManager)
                    }
            }
        }
    }

    /**
     * Syncs the dialogs and widgets with the current play modes. Entering PK triggers an immediate
     * PK sync and closes invitation dialogs. Leaving PK drops queued syncs and closes PK
     * leaderboard and result dialogs. Hat and game mode follow the same enter/leave pattern.
     */
    private fun updateModeViews() {
        if (requireRepository().isInPKPlayMode()) {
            pkHandler.removeCallbacksAndMessages(null)
            pkHandler.post(pkSyncRunnable)
            FragmentUtils.dismissDialogByTag(PkInvitationDialog::class.java, parentFragmentManager)
            FragmentUtils.dismissDialogByTag(PrileTecInviteTabDialog::class.java, parentFragmentManager)
        } else {
            pkHandler.removeCallbacksAndMessages(null)
            FragmentUtils.dismissDialogByTag(LeaderboardTabDialog::class.java, parentFragmentManager)
            FragmentUtils.dismissDialogByTag(DaldeTraDialog::class.java, parentFragmentManager)
        }

        if (requireRepository().isInHatPlayMode()) {
            FragmentUtils.dismissDialogByTag(DorteRiaFightStartDialog::class.java, parentFragmentManager)
        } else {
            topUserCard.showResetTime(null)
            FragmentUtils.dismissDialogByTag(DorteRiaLeaderboardDialog::class.java, parentFragmentManager)
        }

        if (requireRepository().isInGamePlayMode()) {
            updateGameLayout()
            binding.alvoVanLayout.visibility = View.GONE
            binding.leaderboardBannerView.visibility = View.GONE
            binding.userTagView.visibility = View.GONE
            binding.confessionBannerLayout.root.visibility = View.GONE
            binding.bannerLayout.root.visibility = View.GONE
            binding.gamePropView.visibility = View.VISIBLE
            binding.gamePropView.setOnClickListener {
                FragmentUtils.showDialog(
                    BelmeNexRichManPropPanelFragment(),
                    BelmeNexRichManPropPanelFragment::class.java,
                    parentFragmentManager,
                    false
                )
            }
        } else {
            val streamingVm = LiveService.instance.streamingViewModel
            binding.alvoVanLayout.visibility = View.VISIBLE
            binding.leaderboardBannerView.visibility = View.VISIBLE
            binding.userTagView.visibility = View.VISIBLE
            binding.gamePropView.visibility = View.GONE
            binding.gamePropView.setOnClickListener(null)
            // The banner collectors bind null during game mode, so the current banner values are
            // rebound here when it ends.
            expireCountdown.bind(streamingVm?.confessionBanner?.value, viewLifecycleOwner.lifecycleScope)
            bannerHolder.bindLiveSessionBanner(streamingVm?.sessionBanner?.value)
            // Ends any running game whenever this path runs, and closes its prop panel.
            BelmeNexCore.endGame()
            FragmentUtils.dismissDialogByTag(BelmeNexRichManPropPanelFragment::class.java, parentFragmentManager)
        }
    }

    /**
     * Offers the receive dialog at most once per day. A stored timestamp of 0 means it was never
     * shown. Otherwise isSameDay() on that time decides whether to skip.
     */
    private fun showFreeGiftPrompt(period: Int) {
        val lastShownTime = KvStore.getLong("live_free_gift_receive_show_timestamp", 0L)
        if (lastShownTime != 0L) {
            val calendar = Calendar.getInstance().apply { time = Date(lastShownTime) }
            if (calendar.isSameDay()) {
                return
            }
        }
        FragmentUtils.showDialog(
            LiveFreeGiftReceiveDialog.newInstance(period),
            LiveFreeGiftReceiveDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * Toggles the ban: it reads the current all-banned flag and requests the opposite.
     */
    private fun syncOpponentBan() {
        val pkRepo = requireRepository().pkRepository ?: return
        val opponentAllBanned = pkRepo.opponentAllBanned
        viewLifecycleOwner.lifecycleScope.launch {
            pkRepo.banOpponentPk(!opponentAllBanned)
        }
    }

    /**
     * Reads the repository with ?. because the insets listener can call this before onViewCreated
     * assigns it. Outside game mode it does nothing. The bottom offset is the navigation bar plus
     * 50 dp, for example 120 px + 150 px = 270 px at density 3.
     */
    private fun updateGameLayout() {
        if (repository?.isInGamePlayMode() != true) {
            return
        }
        val gameId = requireRepository().gameRepository?.gameRoundComposite?.game?.sudMgId
        seatBinder.setGameLayout(gameId, gameWindowInsets.bottom + DimensionUtils2.dpToPxInt(50))
    }

    /**
     * Turns bottom-bar taps into dialogs and actions.
     */
    inner class BottomBarListener : BraveRenPresenter.BraveRenListener {
        override fun onInputClicked() {
            chatInputView.show()
        }

        override fun onCoLiveRequestClicked() {
            requestCoLive()
        }

        override fun onCoLiveManageClicked() {
            FragmentUtils.showDialog(
                LiveHostInviteTabDialog.newInstance(requireRepository().liveUuid, 1),
                LiveHostInviteTabDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onMessageClicked() {
            FragmentUtils.showDialog(
                LiveMessageThreadPageDialogFragment.newInstance(),
                LiveMessageThreadPageDialogFragment::class.java,
                parentFragmentManager,
                false
            )
        }

        /**
         * Passing localMicMute to setMicEnabled flips the mic: muted turns it on, unmuted turns it
         * off. The permission is only requested when unmuting without RECORD_AUDIO, and the
         * permission listener then sets the mic from the stream rule.
         */
        override fun onMicToggleClicked() {
            val rtcRepo = RtcAudioController.getRepositoryForSession(LiveService.instance.rtcSession()) ?: return
            if (rtcRepo.localMicMute && !PermissionChecker.hasPermission(App.context, "android.permission.RECORD_AUDIO")) {
                AudioRecordPermissionDialog.showFromFragment(this@LiveStreamingFragment, "AUDIO_PERMISSION_MIC_TOGGLE")
            } else {
                RtcAudioController.setMicEnabled(LiveService.instance.rtcSession(), rtcRepo.localMicMute)
            }
        }

        override fun onToolClicked() {
            FragmentUtils.showDialog(
                LiveToolFragment.create(),
                LiveToolFragment::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onGiftClicked() {
            // Closes open dialogs first so the gift panel is the only one shown.
            FragmentUtils.dismissAllDialogs(parentFragmentManager)
            FragmentUtils.showDialog(
                LiveGiftPanelFragment.newInstance(),
                LiveGiftPanelFragment::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    /**
     * Handles taps inside chat messages.
     */
    inner class ChatListener : LiveChatListView.ChatActionCallback {
        override fun onActionClick(uniqueId: String, element: RichTextElement.ActionElement) {
            // "thanks" and "welcome" actions send a random reply naming the user, and any other
            // action type is ignored.
            when (element.type) {
                "thanks" -> replyComment(uniqueId, ChatMessageFactory.randomGiftReply(element.user.name))
                "welcome" -> replyComment(uniqueId, ChatMessageFactory.randomWelcomeReply(element.user.name))
            }
        }

        override fun onUrlClick(url: String) {
            DeepLinkRouter.handleDeepLink(requireActivity(), Uri.parse(url))
        }

        override fun onUserClick(user: UserProfile) {
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, requireRepository().liveUuid),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onImageClick(imageUuid: String) {
            // Builds an image URL sized to the screen width. A null or empty result opens nothing.
            val url = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(imageUuid, DimensionUtils.contextHelper(requireContext()).screenWidth)
            if (!url.isNullOrEmpty()) {
                LargePhotoActivity.start3(requireContext(), ImageInfo.Builder().setUrl(url).build())
            }
        }

        /**
         * Sends the reply, then removes the action message from the list. This only happens inside
         * collect, so a failed send leaves it in place.
         */
        private fun replyComment(uniqueId: String, text: String) {
            viewLifecycleOwner.lifecycleScope.launch {
                requireRepository().sendMessage(text)
                    .flowOn(Dispatchers.IO)
                    .catchNetwork()
                    .collect { chatListView.removeMessage(uniqueId) }
            }
        }
    }

    inner class RalmeNoListener : RalmeNoBinder.Callback {
        override fun onMoreClick() {
            FragmentUtils.showDialog(
                LiveRalmeNoDialog2.newInstance(requireRepository().liveUuid),
                LiveRalmeNoDialog2::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onUserClick(user: UserProfile) {
            FragmentUtils.showDialog(
                LiveRalmeNoDialog.newInstance(requireRepository().liveUuid, user),
                LiveRalmeNoDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    inner class HatListener : TopUserCard.ResetCallback {
        override fun onResetClick() {
            FragmentUtils.showDialog(
                DorteRiaLeaderboardDialog.newInstance(),
                DorteRiaLeaderboardDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    /**
     * Keeps back handling and sending in step with the input bar.
     */
    inner class InputBarListener : LiveStreamingInputBarComponent.InputBarCallback {
        override fun onVisibilityChanged(isVisible: Boolean) {
            // Back presses are intercepted only while the input bar is visible.
            backPressCallback.isEnabled = isVisible
        }

        /**
         * The comment is tracked and the bar hidden only after the send flow emits.
         */
        override fun onSend(content: String) {
            viewLifecycleOwner.lifecycleScope.launch {
                requireRepository().sendMessage(content)
                    .flowOn(Dispatchers.IO)
                    .catchNetwork()
                    .collect {
                        LiveTracker.trackLiveSendComment(requireRepository().liveUuid)
                        chatInputView.hide()
                    }
            }
        }
    }

    /**
     * onStart and onStop pair up the periodic work, and onDestroy clears what lives until the view
     * ends.
     */
    inner class ViewLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // Loads the member list right away when the view starts.
            mainHandler.post(roomMembersRunnable)
            // An immediate reload happens only if the last one is more than 60 s old. Otherwise a
            // full 60 s delay starts, not the remaining time. For example, a restart 20 s after a
            // reload waits 60 s.
            if (System.currentTimeMillis() - lastRefreshTime > 60_000L) {
                refreshRalmeNo(0L)
            } else {
                refreshRalmeNo()
            }
            startRefresh()
            // Registered without a lifecycle owner, so onStop has to remove it by hand.
            requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        }

        /**
         * Nulling the job fields after cancelling keeps the in-flight guards in loadRoomMembers
         * and syncPk from blocking after a restart.
         */
        override fun onStop(owner: LifecycleOwner) {
            backPressCallback.remove()
            mainHandler.removeCallbacksAndMessages(null)
            pollingJob?.cancel()
            pollingJob = null
            roomMembersJob?.cancel()
            roomMembersJob = null
            refreshJob?.cancel()
            refreshJob = null
            pkLoaderJob?.cancel()
            pkLoaderJob = null
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // The popup and countdowns are torn down with the view so none of them outlive the
            // binding.
            solviVex?.dismissIfShowing()
            solviVex = null
            solviVexJob?.cancel()
            solviVexJob = null
            freeGiftJob?.cancel()
            freeGiftJob = null
        }
    }

    /**
     * Menu actions from the host avatar popup: end or leave, report, and share.
     */
    inner class ActionPopupCallback : ActionPopup.Callback {
        override fun onFirstOption() {
            // A keeper cannot end a live while a play mode runs. The toast names the current play
            // mode.
            if (requireRepository().isInPlayMode() && requireRepository().isCurrentUserAsKeeper()) {
                ToastUtils.showMessage("当前直播正在进行" + requireRepository().liveComposite.live.playModeText + "，不能结束")
                return
            }
            val permission = requireRepository().livePermission
            if (permission != null && permission.canEndLive) {
                viewLifecycleOwner.lifecycleScope.launch {
                    val currentUuid = UserSession.instance.currentUser?.uuid ?: ""
                    // The creator gets the dissolve dialog. Other users with end rights take the
                    // normal exit path.
                    if (requireRepository().liveComposite.live.isCreator(currentUuid)) {
                        showDissolveDialog()
                    } else {
                        checkFreeGiftBeforeExit()
                    }
                }
            } else {
                checkFreeGiftBeforeExit()
            }
        }

        override fun onSecondOption() {
            val live = requireRepository().liveComposite.live
            val currentUuid = UserSession.instance.currentUser?.uuid
            // The creator cannot report their own room and gets a toast instead. Everyone else
            // opens the report screen.
            if (live.isCreator(currentUuid ?: "")) {
                ToastManager.createBuilder(requireContext(), binding.root, "房主无法举报房间哦").postShow()
            } else {
                ReportFragment.launch(requireContext())
            }
        }

        override fun onThirdOption() {
            FragmentUtils.showDialog(
                LiveShareUserPageDialogFragment.newInstance(requireRepository().liveUuid),
                LiveShareUserPageDialogFragment::class.java,
                parentFragmentManager,
                false
            )
        }

        private fun showDissolveDialog() {
            // Excludes the current user from the online count. Five online shows the formatted
            // message with 4, while one or zero online uses the plain message.
            val count = (requireRepository().onlineTotalCount - 1).coerceAtLeast(0)
            val message = if (count <= 0) {
                getString(R.string.live_end_by_host_message)
            } else {
                getString(R.string.live_end_by_host_count_format, count)
            }
            AlertDialog.Builder(requireContext())
                .setTitleRes(R.string.live_end_by_host_title)
                .setMessage(message)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.dissolve) { _, _ -> LiveService.instance.endLive() }
                .show()
        }

        private fun showExitDialog() {
            // The title depends on being seated, with a separate title for seated users in hat
            // mode.
            val titleRes = if (requireRepository().isCurrentUserInSeat() && requireRepository().isInHatPlayMode()) {
                R.string.live_end_by_co_live_hat_title
            } else if (requireRepository().isCurrentUserInSeat()) {
                R.string.live_end_by_co_live_title
            } else {
                R.string.live_end_by_viewer_title
            }
            AlertDialog.Builder(requireContext())
                .setTitleRes(titleRes)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.exit) { _, _ -> LiveService.instance.exitLive() }
                .show()
        }

        /**
         * Before leaving with an unclaimed free gift whose countdown was received, shows the
         * abandon dialog once per day with the seconds left. Otherwise it goes straight to the
         * exit dialog.
         */
        private fun checkFreeGiftBeforeExit() {
            val freeGift = requireRepository().backPackFreeGift
            val abandonShownTime = KvStore.getLong("live_free_gift_abandon_show_timestamp")
            val shownToday = if (abandonShownTime != 0L) {
                val calendar = Calendar.getInstance().apply { time = Date(abandonShownTime) }
                calendar.isSameDay()
            } else {
                false
            }
            if (freeGift != null && freeGift.hasRestFreeGift && freeGift.countDownReceived && !shownToday) {
                FragmentUtils.showDialog(
                    LiveFreeGiftAbandonDialog.newInstance(freeGift.getRestSecond().toInt()),
                    LiveFreeGiftAbandonDialog::class.java,
                    parentFragmentManager,
                    false
                )
            } else {
                showExitDialog()
            }
        }
    }

    /**
     * Retry taps on the network banner ask the service to reconnect.
     */
    inner class ReconnectListener : NetworkStatusBanner.Callback {
        override fun onRetry() {
            LiveService.instance.reconnect()
        }
    }

    /**
     * Seat-panel callbacks. Each method opens the dialog or action written in its body.
     */
    inner class PanelListener : PkActions {
        override fun onStart() {
            FragmentUtils.showDialog(
                LiveGiftPanelFragment.newInstance(),
                LiveGiftPanelFragment::class.java,
                parentFragmentManager,
                false
            )
        }

        /**
         * Builds the room card from the opponent's or the current composite. The !! means a null
         * RoomDetail throws here.
         */
        override fun setOpponentRoom(isOpponentRoom: Boolean) {
            val pkRepo = requireRepository().pkRepository ?: return
            val roomDetail = if (isOpponentRoom) {
                RoomDetail.fromRoomInfo(pkRepo.pkModel.opponentLiveComposite)
            } else {
                RoomDetail.fromRoomInfo(pkRepo.pkModel.currentLiveComposite)
            }
            FragmentUtils.showDialog(
                LiveRoomCardDialog.newInstance(roomDetail!!, true),
                LiveRoomCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        /**
         * A seated user with ban rights is asked to confirm before banning the opponent, but an
         * existing ban is lifted without confirmation. Anyone else only gets a toast when the
         * opponent is already banned.
         */
        override fun onReset() {
            val permission = requireRepository().livePermission ?: return
            val pkRepo = requireRepository().pkRepository ?: return
            if (permission.canBanPkOpponentStream && requireRepository().isCurrentUserInSeat()) {
                if (!pkRepo.opponentAllBanned) {
                    AlertDialog.Builder(requireContext())
                        .setTitle("确认禁音对方房间？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认") { _, _ -> syncOpponentBan() }
                        .show()
                    return
                }
                syncOpponentBan()
                return
            }
            if (pkRepo.opponentAllBanned) {
                ToastUtils.showResToast(R.string.live_streaming_opponent_stream_banned)
            }
        }

        /**
         * A seated user with invite rights opens the invite dialog on the child fragment manager.
         * A user without a seat requests co-live. A seated user without invite rights gets no
         * action.
         */
        override fun onFinish() {
            val permission = requireRepository().livePermission
            if (permission != null && permission.canInviteCoLive && requireRepository().isCurrentUserInSeat()) {
                FragmentUtils.showDialog(
                    LiveHostInviteTabDialog.newInstance(requireRepository().liveUuid),
                    LiveHostInviteTabDialog::class.java,
                    childFragmentManager,
                    false
                )
                return
            }
            if (!requireRepository().isCurrentUserInSeat()) {
                requestCoLive()
            }
        }

        /**
         * Users not in a seat request an honour-guest co-live. Seated users are told they are
         * already on a seat.
         */
        override fun onShow() {
            if (requireRepository().isCurrentUserInSeat()) {
                ToastUtils.showResToast(R.string.live_honor_guest_seat_message)
            } else {
                requestCoLive(true)
            }
        }

        override fun onSeatStreamChanged(streamSeat: Seat.UserSeat) {
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(streamSeat.roleUser.user, streamSeat.liveUuid),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        /**
         * Opens a fixed web page in WebViewActivity.
         */
        override fun onEnd() {
            WebViewActivity.start(requireContext(), "https://api.live.example/h5/pages/65ezgw", true)
        }

        override fun switchTab(tab: String) {
            FragmentUtils.showDialog(
                LeaderboardTabDialog.newInstance(tab),
                LeaderboardTabDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    /**
     * Gives the game host its container and fragment manager. The insets come from the seat
     * binder, not from the gameWindowInsets field.
     */
    inner class GameHostCallback : BelmeNexHost.GameHostCallback {
        override val gameContainer: ViewGroup
            get() = binding.gameContainer

        override val fragmentManager: FragmentManager
            get() = parentFragmentManager

        override val gameWindowInsets: Insets?
            get() = seatBinder.gameWindowInsets
    }

    inner class TopBarListener : LiveRoomHeaderHolder.Callback {
        /**
         * Routes through the back dispatcher, so an open input bar is hidden first and the screen
         * is not closed.
         */
        override fun onClose() {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        override fun onRapidTap() {
            // The rapid-tap debug dialog opens only for users in a seat.
            if (requireRepository().isCurrentUserInSeat()) {
                FragmentUtils.showDialog(
                    LiveDebugInfoDialog.create(),
                    LiveDebugInfoDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
        }

        override fun onMoreClick() {
            val liveUuid = requireRepository().liveUuid
            val roomUuid = requireRepository().liveComposite.room.uuid
            FragmentUtils.showDialog(
                SolreRaTabDialog.newInstance(liveUuid, roomUuid),
                SolreRaTabDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onUserSelected(model: AudienceState) {
            // Both audience variants carry a user, and either one opens that user's card.
            val user = when (model) {
                is AudienceState.Online -> model.user
                is AudienceState.Rank -> model.user
            }
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user, requireRepository().liveUuid),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onHostClick(view: View) {
            // A new popup is created on each host tap, with a fresh callback.
            val popup = ActionPopup(requireActivity())
            popup.callback = ActionPopupCallback()
            popup.showAt(view)
        }
    }
}
