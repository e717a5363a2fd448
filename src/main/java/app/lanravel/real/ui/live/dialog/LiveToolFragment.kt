/*
 * Builds the live-room tool bottom sheet: it reads the current session from LiveService, shows or
 * hides each tool entry by seat state, permissions and the running play mode, and wires every
 * entry to an action. Actions that start or end something first check the session's play mode and
 * permissions, then open a follow-up dialog or call an API. Each network call runs as a flow on
 * Dispatchers.IO inside the view lifecycle scope, shows failures as toasts, and on success usually
 * refreshes the live state and dismisses the sheet. The honor effect toggle is loaded from user
 * settings and reloaded after each change, and the game list flow fills the rich man entry.
 */
package app.lanravel.real.ui.live.dialog

import app.bitmap.codec.tint
import app.dialog.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.LiveRoomGamesBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.lanravel.real.ui.live.hat.DorteRiaLeaderboardDialog
import app.lanravel.real.ui.live.page.share.LiveShareUserPageDialogFragment
import app.lanravel.real.ui.live.service.LiveService
import app.dialog2.BottomSheetPage
import app.config.ServiceConfigStore
import app.util2.DimensionUtils
import app.game.Game
import app.rensaren.DorteRiaFightStartDialog
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.solvivex.LiveBackgroundMusicDialog
import app.flow.catchNetworkWithCallback
import live.pk.dialog.PrileTecInviteTabDialog
import live.pk.dialog.PrileTecSettingDialog
import app.rtc.RtcAudioController
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils

/**
 * Bottom sheet page inflated from fragment_live_tool; instances come from create() and take no
 * arguments, so all state is read from LiveService when the view is built.
 */
class LiveToolFragment : BottomSheetPage(R.layout.fragment_live_tool) {

    /**
     * Bound to the page's root view, so it is only usable between view creation and destruction,
     * which is why every async block runs in viewLifecycleOwner's scope.
     */
    private val binding by viewBinding(LiveRoomGamesBinding::bind)

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the activity result API requires; the callback receives null when the user cancels the
     * picker.
     */
    private val audioPickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> onAudioPicked(uri) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val streamingRepository = LiveService.instance.streamingRepository
        // Without an active session there is nothing to act on, so the sheet closes before any
        // listener is bound.
        if (null == streamingRepository) {
            dismiss()
            return
        }
        // A null or empty play mode means no PK, hat fight or game is running; values checked
        // below are "pk" and "hat_fight".
        val playMode = streamingRepository.liveComposite.live.playMode
        val currentUserInSeat = streamingRepository.isCurrentUserInSeat()
        binding.closeView.setOnClickListener(this::onCloseClick)
        binding.decorationLayout.setOnClickListener(this::onDecorationClick)

        // The admin entry appears only when room permissions exist and allow managing admins; a
        // null permission object hides it.
        streamingRepository.roomPermission?.also {
            binding.adminLayout.isVisible = it.canManageAdmins
        } ?: run {
            binding.adminLayout.isVisible = false
        }
        binding.adminLayout.setOnClickListener {
            onAdminClick(streamingRepository, it)
        }

        // Background music needs both a seat and the server config flag; seat value needs only the
        // seat.
        binding.musicLayout.isVisible = currentUserInSeat && ServiceConfigStore.instance.getConstant().liveBgmSettingEnable
        binding.musicLayout.setOnClickListener(this::onMusicClick)
        binding.seatValueLayout.isVisible = currentUserInSeat
        binding.seatValueLayout.setOnClickListener(this::onSeatValueClick)
        binding.shareLayout.setOnClickListener {
            onShareClick(streamingRepository, it)
        }
        binding.seatAlvoVanLayout.setOnClickListener(this::onHonorEffectClick)
        // Starts the settings request that sets the honor effect icon and the activated flag that
        // onHonorEffectClick reads.
        loadHonorEffectState()
        val canManageType = streamingRepository.livePermission?.canManageType ?: false
        // The type switch is shown only to users who may change the type and only while no play
        // mode runs; for example, playMode "pk" hides it even for a manager.
        binding.liveTypeLayout.isVisible = canManageType && playMode.isNullOrEmpty()
        binding.liveTypeLayout.setOnClickListener(this::onTypeSwitchClick)
        if (canManageType) {
            // The label names the type the room would switch to, not the current one: a
            // "chat_room" shows the radio label. Any other type keeps the layout's default text
            // and icon, while the tint below is applied in every case.
            when (streamingRepository.liveComposite.live.type) {
                "chat_room" -> {
                    binding.liveTypeTextView.setText(R.string.live_type_radio)
                    binding.liveTypeImageView.setImageResource(R.drawable.ic_live_type_radio)
                }

                "radio" -> {
                    binding.liveTypeTextView.setText(R.string.live_type_chat_room)
                    binding.liveTypeImageView.setImageResource(R.drawable.ic_live_type_chat_room)
                }
            }
            ImageViewCompat.setImageTintList(
                binding.liveTypeImageView,
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.fade_black_80_daynight
                )
            )
        }
        binding.pkLayout.setOnClickListener(this::onPkClick)
        // The PK background uses the accent color only while the play mode is "pk"; any other
        // mode, including null, gets the faded color.
        binding.pkBgLayout.changeColor(
            if (playMode == "pk") R.color.accent1_daynight else R.color.fade_black_10_daynight,
        )
        // Activated marks the hat fight entry while that mode runs.
        binding.hatFightLayout.isActivated = playMode == "hat_fight"
        binding.hatFightLayout.setOnClickListener(this::onHatFightClick)
        // Game data arrives asynchronously, so the rich man entry is filled in after the rest of
        // the sheet is bound.
        observeGameRound(streamingRepository)
    }

    private fun onTypeSwitchClick(view: View) {
        switchLiveType()
    }

    private fun onPkClick(view: View) {
        togglePk()
    }

    private fun onHatFightClick(view: View) {
        openHatFight()
    }

    private fun onDecorationClick(view: View) {
        DecorationStoreActivity.start(requireActivity())
        dismiss()
    }

    /**
     * The admin dialog opens only when the session has a room, but the sheet is dismissed in
     * either case.
     */
    private fun onAdminClick(streamingRepository: LiveSessionFacade, view: View) {
        streamingRepository.liveComposite.room?.let {
            FragmentUtils.showDialog(
                LiveAdminPageDialog.newInstance(it.uuid),
                LiveAdminPageDialog::class.java,
                parentFragmentManager,
                false,
            )
        }
        dismiss()
    }

    private fun onMusicClick(view: View) {
        pickMusicOrOpenDialog()
    }

    private fun onSeatValueClick(view: View) {
        showClearSeatDialog()
    }

    /**
     * Confirmation is asked only when turning the effect off; turning it on goes straight to
     * enableHonorEffect.
     */
    private fun showHonorEffectDisableDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitleRes(R.string.live_tool_honor_guest_effect_disable_title)
            .setMessageRes(R.string.live_tool_honor_guest_effect_disable_message)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.confirm, this::onHonorDisableConfirm)
            .show()
    }

    /**
     * On success the state is reloaded from the server instead of flipped locally, so the icon
     * reflects the stored setting; on failure a toast is shown and the icon is left as it was.
     */
    private fun onHonorDisableConfirm(di: DialogInterface, i: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.updateSettingsLiveAlvoVanEffect(false)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    ToastUtils.showResToast(R.string.live_tool_honor_guest_effect_disable)
                    loadHonorEffectState()
                }
        }
    }

    /**
     * Same flow as onHonorDisableConfirm but sending true, with no confirmation dialog first.
     */
    private fun enableHonorEffect() {
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.updateSettingsLiveAlvoVanEffect(true)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    ToastUtils.showResToast(R.string.live_tool_honor_guest_effect_enable)
                    loadHonorEffectState()
                }
        }
    }

    private fun onAudioPicked(uri: Uri?) {
        // A cancelled pick leaves the sheet open; a chosen document is handed to the RTC audio
        // controller for the current RTC session, then the sheet closes.
        uri?.also {
            RtcAudioController.instance.playMusic(
                LiveService.instance.rtcSession(),
                it,
            )
            dismiss()
        }
    }

    /**
     * A "chat_room" switches to "radio" only while at most one stream is active; for example,
     * streamCount 2 shows an error dialog and sends nothing. "radio" switches back with no check,
     * and any other type or a missing session does nothing.
     */
    private fun switchLiveType() {
        LiveService.instance.streamingRepository?.apply {
            when (liveComposite.live.type) {
                "chat_room" -> {
                    if (currentSeatsData.streamCount > 1) {
                        AlertDialog.Builder(requireContext())
                            .setMessageRes(R.string.live_mode_chat_start_radio_error)
                            .setPositiveButtonRes(R.string.i_know, null)
                            .show()
                    } else {
                        switchLiveTypeTo(this, "radio")
                    }
                }

                "radio" -> {
                    switchLiveTypeTo(this, "chat_room")
                }
            }
        }
    }

    /**
     * Decision order: if a play mode runs, a hat fight lets users who may end it open the
     * leaderboard, while others get the ongoing toast; any other mode gets the playing-others
     * toast. If nothing runs, starting needs canStartHatFight and a "chat_room" type; a radio room
     * or a missing permission shows an error toast instead.
     */
    private fun openHatFight() {
        LiveService.instance.streamingRepository?.also {
            if (it.isInPlayMode()) {
                if (it.isInHatPlayMode()) {
                    it.livePermission?.also { perm ->
                        if (perm.canEndHatFight) {
                            FragmentUtils.showDialog(
                                DorteRiaLeaderboardDialog(),
                                DorteRiaLeaderboardDialog::class.java,
                                parentFragmentManager,
                                false,
                            )
                            dismiss()
                        } else {
                            ToastUtils.showResToast(R.string.live_pk_ongoing)
                        }
                    } ?: run {
                        ToastUtils.showResToast(R.string.live_pk_ongoing)
                    }
                } else {
                    ToastUtils.showResToast(R.string.live_mode_playing_others)
                }
            } else {
                it.livePermission?.also { perm ->
                    if (perm.canStartHatFight) {
                        val liveType = it.liveComposite.live.type
                        if (liveType == "chat_room") {
                            val fragment = DorteRiaFightStartDialog.newInstance(it.liveUuid)
                            FragmentUtils.showDialog(
                                fragment,
                                DorteRiaFightStartDialog::class.java,
                                parentFragmentManager,
                                false,
                            )
                            dismiss()
                        } else {
                            ToastUtils.showResToast(R.string.live_mode_radio_start_hat_error)
                        }
                    } else {
                        ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                    }
                } ?: run {
                    ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                }
            }
        }
    }

    private fun bindGameRichMan(list: List<Game>) {
        // The rich man game is picked out by its sudMgId
        val game = list.firstOrNull { it.sudMgId.toLongOrNull() == 1704460412809043970L }
        if (null == game) {
            binding.gameRichManLayout.isVisible = false
            return
        }
        // Read again from LiveService, not from the repository passed to observeGameRound, so it
        // reflects the session current at bind time and may be null.
        val gameRoundComposite = LiveService.instance
            .streamingRepository
            ?.liveComposite
            ?.gameRoundComposite
        binding.gameRichManLayout.isVisible = true
        // The image URL is built for a 40dp size converted to pixels.
        binding.gameRichManImageView.setImageURI(
            ImageUrlHelper.fillPattern(
                game.imageUuid,
                DimensionUtils.dpToPxInt(40),
            )
        )
        binding.gameRichManTitleView.text = game.name
        // The close badge shows only when the user may end game rounds and the running round is
        // this game; a null permission, null round or other game hides it.
        binding.gameRichManCloseView.isVisible = true == LiveService.instance
            .streamingRepository
            ?.livePermission
            ?.canEndGameRound && gameRoundComposite?.game?.uuid == game.uuid
        binding.gameRichManLayout.setOnClickListener {
            onGameClick(game)
        }
    }

    /**
     * Nothing happens if the RTC session has no audio repository. With no music loaded, a muted
     * local mic gets an error toast, otherwise the picker opens for any audio type. With music
     * already loaded, the background music dialog opens instead.
     */
    private fun pickMusicOrOpenDialog() {
        RtcAudioController.instance.getRepositoryForSession(
            LiveService.instance.rtcSession(),
        )?.also {
            if (null == it.musicInfo) {
                if (it.localMicMute) {
                    ToastUtils.showResToast(R.string.live_music_select_error_message)
                } else {
                    audioPickerLauncher.launch(arrayOf("audio/*"))
                }
            } else {
                FragmentUtils.showDialog(
                    LiveBackgroundMusicDialog(),
                    LiveBackgroundMusicDialog::class.java,
                    parentFragmentManager,
                    false,
                )
                dismiss()
            }
        }
    }

    /**
     * Same decision tree as openHatFight, using the PK mode and permissions: ending opens
     * PrileTecSettingDialog, starting in a "chat_room" opens PrileTecInviteTabDialog for this
     * live.
     */
    private fun togglePk() {
        LiveService.instance.streamingRepository?.also {
            if (it.isInPlayMode()) {
                if (it.isInPKPlayMode()) {
                    it.livePermission?.also { perm ->
                        if (perm.canEndPk) {
                            FragmentUtils.showDialog(
                                PrileTecSettingDialog(),
                                PrileTecSettingDialog::class.java,
                                parentFragmentManager,
                                false,
                            )
                            dismiss()
                        } else {
                            ToastUtils.showResToast(R.string.live_pk_ongoing)
                        }
                    } ?: run {
                        ToastUtils.showResToast(R.string.live_pk_ongoing)
                    }
                } else {
                    ToastUtils.showResToast(R.string.live_mode_playing_others)
                }
            } else {
                it.livePermission?.also { perm ->
                    if (perm.canStartPk) {
                        val liveType = it.liveComposite.live.type
                        if (liveType == "chat_room") {
                            val dialog = PrileTecInviteTabDialog.newInstance(it.liveUuid)
                            FragmentUtils.showDialog(
                                dialog,
                                PrileTecInviteTabDialog::class.java,
                                parentFragmentManager,
                                false,
                            )
                            dismiss()
                        } else {
                            ToastUtils.showResToast(R.string.live_mode_radio_start_pk_error)
                        }
                    } else {
                        ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                    }
                } ?: run {
                    ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                }
            }
        }
    }

    /**
     * While a play mode runs, only a game mode whose current round is this same game counts as
     * "this game". There, users who may end rounds get a close dialog and others a toast. Any
     * other mode or game gets the playing-others toast. With no mode running, the game starts only
     * for permitted users in a "chat_room".
     */
    private fun playOrStartGame(game: Game) {
        LiveService.instance.streamingRepository?.also {
            val gameRoundComposite = it.liveComposite.gameRoundComposite
            if (it.isInPlayMode()) {
                if (it.isInGamePlayMode() && gameRoundComposite != null && gameRoundComposite.game?.uuid == game.uuid) {
                    it.livePermission?.also { perm ->
                        if (perm.canEndGameRound) {
                            val gameRoundUuid = gameRoundComposite.gameRoundUuid
                            showCloseGameDialog(it, gameRoundUuid)
                        } else {
                            ToastUtils.showResToast(R.string.live_mode_playing_this)
                        }
                    } ?: run {
                        ToastUtils.showResToast(R.string.live_mode_playing_this)
                    }
                } else {
                    ToastUtils.showResToast(R.string.live_mode_playing_others)
                }
            } else {
                it.livePermission?.also { perm ->
                    if (perm.canStartGameRound) {
                        val liveType = it.liveComposite.live.type
                        if (liveType == "chat_room") {
                            startGame(it, game)
                        } else {
                            ToastUtils.showResToast(R.string.live_mode_radio_start_game_error)
                        }
                    } else {
                        ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                    }
                } ?: run {
                    ToastUtils.showResToast(R.string.live_mode_viewer_start_error)
                }
            }
        }
    }

    /**
     * The repository is captured when the dialog opens, so the confirm acts on that session even
     * if LiveService changes later.
     */
    private fun showClearSeatDialog() {
        LiveService.instance.streamingRepository?.also {
            AlertDialog.Builder(requireContext())
                .setTitleRes(R.string.live_tool_seat_value_dialog_title)
                .setMessageRes(R.string.live_tool_seat_value_dialog_message)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.clear) { dialog, which ->
                    onClearSeatConfirm(it, dialog, which)
                }
                .show()
        }
    }

    /**
     * Clears the current user's key score for this live; the sheet closes only on success, and a
     * failure shows a toast and leaves it open.
     */
    private fun onClearSeatConfirm(
        repository: LiveSessionFacade,
        dialog: DialogInterface,
        which: Int
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.clearSelfKeyScore(repository.liveUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    dismiss()
                }
        }
    }

    private fun loadHonorEffectState() {
        // The toggle stays disabled while the request is in flight and is enabled again only in
        // the success branch, so a failed load keeps it disabled until a later load succeeds.
        binding.seatAlvoVanLayout.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.getSettings()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    // Enabled uses the enable icon at the 80 fade tint, disabled uses the disable
                    // icon at the 40 fade tint.
                    val imageDrawable = if (it.showLiveAlvoVanAppearanceEffect) {
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_live_tool_honor_guest_effect_enable
                        ).tint(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.fade_black_80_daynight
                            )
                        )
                    } else {
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_live_tool_honor_guest_effect_disable
                        ).tint(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.fade_black_40_daynight
                            )
                        )
                    }
                    binding.seatAlvoVanLayout.isEnabled = true
                    // The activated flag stores the loaded setting; onHonorEffectClick reads it to
                    // choose between the disable dialog and enabling directly.
                    binding.seatAlvoVanLayout.isActivated = it.showLiveAlvoVanAppearanceEffect
                    binding.seatAlvoVanView.setImageDrawable(imageDrawable)
                }
        }
    }

    /**
     * Each emitted game list rebinds the rich man entry. Errors are only printed, so after a
     * failure the entry keeps its layout default visibility.
     */
    private fun observeGameRound(liveRepo: LiveSessionFacade) {
        viewLifecycleOwner.lifecycleScope.launch {
            liveRepo.fetchLiveGames()
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect {
                    bindGameRichMan(it)
                }
        }
    }

    /**
     * The round UUID is captured here, so confirming ends exactly the round that was running when
     * the dialog opened.
     */
    private fun showCloseGameDialog(
        liveRepo: LiveSessionFacade,
        gameRoundUuid: String
    ) {
        AlertDialog.Builder(requireActivity())
            .setTitleRes(R.string.live_game_close_message)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.confirm) { dialog, which ->
                onCloseGameConfirm(liveRepo, gameRoundUuid, dialog, which)
            }
            .show()
    }

    /**
     * After the round ends, the live state is refreshed so play mode and round data are current,
     * then the sheet closes; a failure only shows a toast.
     */
    private fun onCloseGameConfirm(
        liveRepo: LiveSessionFacade,
        gameRoundUuid: String,
        dialog: DialogInterface,
        which: Int
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            liveRepo.endGameRound(gameRoundUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LiveService.instance.refreshLive()
                    dismiss()
                }
        }
    }

    /**
     * Starts a round of the chosen game, then refreshes the live state and closes the sheet on
     * success.
     */
    private fun startGame(liveRepo: LiveSessionFacade, game: Game) {
        viewLifecycleOwner.lifecycleScope.launch {
            liveRepo.startGame(game.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LiveService.instance.refreshLive()
                    dismiss()
                }
        }
    }

    /**
     * Sends the target type, not the current one; callers pass "radio" or "chat_room". On success
     * the live state is refreshed and the sheet closes.
     */
    private fun switchLiveTypeTo(liveRepo: LiveSessionFacade, liveType: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            liveRepo.changeLiveType(liveType)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LiveService.instance.refreshLive()
                    dismiss()
                }
        }
    }

    /**
     * Opens the share page for this live and closes the sheet.
     */
    private fun onShareClick(streamingRepository: LiveSessionFacade, it: View) {
        FragmentUtils.showDialog(
            LiveShareUserPageDialogFragment.newInstance(streamingRepository.liveUuid),
            LiveShareUserPageDialogFragment::class.java,
            parentFragmentManager,
            false,
        )
        dismiss()
    }

    companion object {
        fun create(): LiveToolFragment {
            return LiveToolFragment()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Activated means the effect is currently on, so a tap asks before disabling; otherwise it
     * enables at once.
     */
    private fun onHonorEffectClick(view: View) {
        if (view.isActivated) {
            showHonorEffectDisableDialog()
        } else {
            enableHonorEffect()
        }
    }

    private fun onGameClick(game: Game) {
        playOrStartGame(game)
    }

}
