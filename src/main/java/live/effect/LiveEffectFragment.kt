/*
 * Overlays live-room effects: it binds gift, confession, entrance, fly-mic, full-screen and
 * mode-entry presenters to their views, then collects streaming view model flows and sends each
 * event to the right presenter. All presenters are created lazily and bound to the view lifecycle
 * owner in onViewCreated before observeStreamingEvents starts collecting, so events arriving later
 * find bound views. Routing depends on game-play mode as read from the streaming repository. In
 * that mode gifts only go to the queue display and box gifts are dropped. Two flows for panel
 * height and display offset shift the gift display and entrance views together.
 */
package live.effect

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import quavorix.LiveFloatManager
import app.bitmap.codec.setWindowInsetsListener
import flows.collectIn
import app.decor.DecorationWidget
import app.decor.UserProfile
import app.dialog2.TrackedFragment
import app.live.effect.ConfessionPresenter
import app.live.effect.EffectEntrancePresenter
import app.live.effect.FlyMicPresenter
import app.live.effect.GiftEffectPlayer
import app.live.effect.GiftQueueManager
import app.live.effect.LiveEffectPresenter
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.streaming.LiveStreamingFragment
import app.util2.dpToPxInt
import kotlin.LazyThreadSafetyMode
import app.lanravel.binding.LiveOverlayBinding
import app.lanravel.binding.LivePlayModeBinding
import live.seat.model.Seat.UserSeat

class LiveEffectFragment : TrackedFragment(R.layout.fragment_live_effect) {

  private val binding by viewBinding(LiveOverlayBinding::bind)

  /**
   * LazyThreadSafetyMode.NONE skips locking, so this and the other lazy presenters rely on being
   * first touched from a single thread.
   */
  private val giftDisplay by lazy(LazyThreadSafetyMode.NONE) {
    GiftQueueManager().apply {
      // A gift is direct when its receiver sits on the first seat
      isToUserDirect = { toUserUuid: String ->
        LiveService.instance?.streamingRepository?.currentSeats
          ?.get(0)
          ?.let { it as? UserSeat }
          ?.userUuid == toUserUuid
      }
    }
  }
  private val confessionController: ConfessionPresenter by lazy(LazyThreadSafetyMode.NONE) {
    ConfessionPresenter()
  }
  private val effectPlayer: GiftEffectPlayer by lazy(LazyThreadSafetyMode.NONE) {
    GiftEffectPlayer().apply {
      // The reported offset time is written into the model's duration field before the view
      // receives the model. Mounts with isAlvoVan go to the van view and all others go to the text
      // entrance view.
      onEffectPlayBeginListener = { effect, playOffsetTime ->
        when (effect) {
          is GiftEffectPlayer.Effect.MountEffect -> {
            val mount = effect.mount
            mount.duration = playOffsetTime
            if (mount.isAlvoVan) {
              binding.liveMountAlvoVanView.setMount(mount)
            } else {
              binding.liveMountTextEntranceView.setMount(mount)
            }
          }

          is GiftEffectPlayer.Effect.GuardEffect -> {
            // A guard effect is shown only while the live composite has a host. Otherwise it is
            // silently skipped, as are all effect kinds other than mount and guard.
            LiveService.instance?.streamingRepository?.liveComposite?.host?.let { host ->
              val guard = effect.guard
              guard.backgroundPagDuration = playOffsetTime
              binding.liveEffectGuardEntranceView.setGuard(guard)
            }
          }

          else -> Unit
        }
      }
    }
  }
  private val entranceController: EffectEntrancePresenter by lazy(LazyThreadSafetyMode.NONE) {
    EffectEntrancePresenter()
  }
  private val flyMicController: FlyMicPresenter by lazy(LazyThreadSafetyMode.NONE) {
    FlyMicPresenter().apply {
      // When a fly-mic animation ends, the item is passed back to the streaming view model.
      // Nothing happens if no LiveService instance exists.
      onPlayEndListener = {
        LiveService.instance?.streamingViewModel?.emitSeatFlyMic(it)
      }
    }
  }
  private val mountController: LiveEffectPresenter by lazy(LazyThreadSafetyMode.NONE) {
    LiveEffectPresenter()
  }

  private fun observeStreamingEvents() {
    val streamingViewModel = LiveService.instance?.streamingViewModel
    // Without a LiveService instance or its streaming view model, none of these flows is
    // collected.
    streamingViewModel?.let { vm ->
      vm.giftReceiveEvent.collectIn(this) { gift ->
        if (isInGamePlayMode()) {
          giftDisplay.enqueueGift(gift)
          return@collectIn
        }

        // "confession" gifts skip the queue display. They go to the full-screen player, and also
        // to the confession presenter when they carry text. "flying" gifts join the queue and may
        // also fly to a seat. Every other type goes to both the queue and the player.
        when (gift.gift.type) {
          "confession" -> {
            effectPlayer.addGift(gift)
            if (!gift.confessionText.isNullOrEmpty()) {
              confessionController.enqueue(gift)
            }
          }

          "flying" -> {
            giftDisplay.enqueueGift(gift)
            val toUserUuid = gift.toUser.uuid
            val avatarUuid = gift.gift.thumbImageUuid
            val effectUrl = gift.gift.animationAssetUrl
            // The receiver uuid must be non-null here. The rect is null when the parent is not a
            // LiveStreamingFragment.
            val rect = (parentFragment as? LiveStreamingFragment)?.seatRectOf(toUserUuid!!)
            // The fly-mic animation needs a seat rect, a non-empty asset url and a thumbnail uuid.
            // Without them the gift appears only in the queue.
            if (rect != null && !effectUrl.isNullOrEmpty() && avatarUuid != null) {
              flyMicController.enqueue(
                DecorationWidget.FlyMic(
                  userUuid = toUserUuid!!,
                  imageUuid = avatarUuid,
                  pagUrl = effectUrl,
                  viewRect = rect
                )
              )
            }
          }

          else -> {
            giftDisplay.enqueueGift(gift)
            effectPlayer.addGift(gift)
          }
        }
      }

      vm.giftBoxReceiveEvent.collectIn(this) {
        if (isInGamePlayMode()) return@collectIn
        effectPlayer.addBoxGift(it)
      }

      vm.userArriveEvent.collectIn(this) {
        showUserEffects(it)
      }

      // Each flow passes the other flow's current value. Offset changes jump into place, while
      // height changes animate.
      vm.giftDisplayOffset.collectIn(this) {
        setPanelOffset(vm.giftPanelHeight.value, it, false)
      }
      vm.giftPanelHeight.collectIn(this) { displayHeight ->
        setPanelOffset(displayHeight, vm.giftDisplayOffset.value, true)
      }

      // Resetting the flag to false marks the event consumed, so the effect plays once per true
      // value and a later true can be seen again.
      vm.pkModeEnterEvent.collectIn(this) { enter ->
        if (enter) {
          mountController.playPkEnterEffect()
          vm.pkModeEnterEvent.value = false
        }
      }
      vm.hatFightModeEnterEvent.collectIn(this) { enter ->
        if (enter) {
          mountController.playHatFightEnter()
          vm.hatFightModeEnterEvent.value = false
        }
      }
    }

    streamingViewModel?.pkViewModel?.let { pkVM ->
      pkVM.pkFirstEnterEvent?.collectIn(this) {
        mountController.playPkFightEffect()
      }
    }
  }

  private fun setupInsetsListener() {
    binding.root.setWindowInsetsListener { _, insets ->
      val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
      // Ignoring visibility keeps the bottom margin sized for the navigation bar even while the
      // bar is hidden.
      val navBottom = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom

      binding.liveFloatView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        topMargin = statusTop + 8.dpToPxInt()
      }
      binding.liveMountTextEntranceView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        bottomMargin = navBottom + 90.dpToPxInt()
      }
    }
  }

  fun isInGamePlayMode(): Boolean = LiveService.instance?.streamingRepository?.isInGamePlayMode() ?: false

  fun setPanelOffset(panelHeight: Int, displayOffset: Int, animator: Boolean) {
    // A positive panel height overrides the display offset. For example, a 300px panel with 10.dpToPxInt()
    // = 20px gives translationY = -320.
    if (panelHeight > 0) {
      val ty = -(panelHeight + 10.dpToPxInt()).toFloat()
      // The animated path runs for 200 ms. The direct path first cancels any running animation so
      // it cannot overwrite the value that was just set.
      if (animator) {
        binding.liveGiftDisplayLayout.animate().translationY(ty).setDuration(200).start()
        binding.liveEntranceView.animate().translationY(ty).setDuration(200).start()
      } else {
        binding.liveGiftDisplayLayout.animate().cancel()
        binding.liveEntranceView.animate().cancel()
        binding.liveGiftDisplayLayout.translationY = ty
        binding.liveEntranceView.translationY = ty
      }
    } else {
      // With no panel, views rise by the display offset alone. For example, an offset of 50 gives
      // translationY = -50.
      val ty = -displayOffset.toFloat()
      if (animator) {
        binding.liveGiftDisplayLayout.animate().translationY(ty).setDuration(200).start()
        binding.liveEntranceView.animate().translationY(ty).setDuration(200).start()
      } else {
        binding.liveGiftDisplayLayout.animate().cancel()
        binding.liveEntranceView.animate().cancel()
        binding.liveGiftDisplayLayout.translationY = ty
        binding.liveEntranceView.translationY = ty
      }
    }
  }

  fun showUserEffects(user: UserProfile) {
    val entrance = user.effectEntrance
    // In game-play mode only an entrance effect is shown. Otherwise at most one effect plays,
    // chosen in the order guard, mount, entrance.
    if (isInGamePlayMode()) {
      entrance?.let {
        entranceController.enqueue(it)
      }
    } else {
      val guard = user.effectGuard
      val mount = user.effectMount

      if (guard != null) {
        effectPlayer.addGuardMessage(guard)
      } else if (mount != null) {
        effectPlayer.addMountMessage(mount)
      } else if (entrance != null) {
        entranceController.enqueue(entrance)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // This runs on every onStart, so the float view is bound again after each stop and start.
    LiveFloatManager.bind(binding.liveFloatView, viewLifecycleOwner)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupInsetsListener()

    giftDisplay.attachTo(binding.liveGiftDisplayLayout, viewLifecycleOwner)
    confessionController.bind(binding.liveConfessionView, viewLifecycleOwner)
    entranceController.bind(binding.liveEntranceView, viewLifecycleOwner)
    effectPlayer.bind(binding.liveFullScreenView, viewLifecycleOwner)
    flyMicController.attach(binding.liveFlyMicView, viewLifecycleOwner)

    // The play-mode binding is taken from the same root view, so its views come from this
    // fragment's layout.
    val playModeBinding = LivePlayModeBinding.bind(binding.root)
    mountController.bind(playModeBinding, viewLifecycleOwner)

    // Collection starts last, after every presenter is attached to its view.
    observeStreamingEvents()
  }
}
