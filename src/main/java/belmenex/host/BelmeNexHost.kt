/*
 * Hosts one mini game inside a view container and bridges it to the rest of the app. startGame
 * loads the game through SudMGP with fsmmgDecorator as its event channel and this object as that
 * channel's listener, and fstappDecorator as the handle for commands sent to the game. The
 * overridden listener methods answer the game's requests for config, view size and fresh login
 * codes, and publish player state to GameEventBus. A lifecycle observer pauses, resumes and
 * finally releases the game with its host screen. Subclasses decide how the container is sized and
 * which part of the view the game may use.
 */
package belmenex.host

import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.DefaultLifecycleObserver

import app.rtc.RtcAudioController
import app.selection.RechargeKeyFragment
import app.session.UserSession
import app.support.FragmentUtils
import app.lanravel.real.network.api.GameApi
import app.lanravel.real.belmenex.base.GameEventBus
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.util.ToastUtils

import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import androidx.core.graphics.Insets

import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGDecorator
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSTAPPDecorator
import tech.sud.mgp.SudMGPWrapper.model.GameConfigModel
import tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel
import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse
import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.sud.mgp.core.ISudFSMStateHandle
import tech.sud.mgp.core.SudLoadMGParamModel
import tech.sud.mgp.core.SudMGP

abstract class BelmeNexHost : SudFSMMGListener {

    /**
     * Open so a subclass can hand the game a different config; onGetGameCfg serializes whatever
     * this returns.
     */
    protected open val gameConfig = GameConfigModel()
    /**
     * Protected so subclasses can also send commands through the loaded game's handle.
     */
    protected val fstappDecorator = SudFSTAPPDecorator()
    /**
     * Handed to SudMGP.loadMG; game events reach this host through it once
     * setSudFSMMGListener(this) has run.
     */
    private val fsmmgDecorator = SudFSMMGDecorator()
    private val lifecycleObserver = GameLifecycleObserver()

    /**
     * Taken from the lifecycle passed to startGame; onExpireCode needs it to launch the code
     * refresh, and release clears it so no new refresh can start.
     */
    protected var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Set by release and never cleared, so a released host ignores every later startGame call.
     */
    private var released = false
    /**
     * Non-null only while a game is loaded; destroyPlayingGame uses it as its "anything to
     * destroy" test.
     */
    var playingMgGameId: Long? = null
    var playingMgRoomId: String? = null

    private var gameView: View? = null
    var callback: GameHostCallback? = null

    /**
     * When non-empty, a code refresh logs in by this uuid together with the game id instead of by
     * the game id alone.
     */
    var extraLiveUuid: String? = null

    /**
     * Holds -1 when no state is known; updated from the game's common state event and reset when
     * the game is destroyed.
     */
    var mgGameState = -1
        private set

    /** Each player's state as the game reports it, by user uuid; handed on to [GameEventBus]. */
    private val playerStates = mutableMapOf<String, BelmeNexCore.PlayerState>()

    /**
     * Clears the scope before destroying so an onExpireCode arriving afterwards fails at once
     * instead of launching a request.
     */
    fun release() {
        lifecycleScope = null
        released = true
        destroyPlayingGame()
    }

    /**
     * Does nothing when no game is loaded, so calling it twice is harmless.
     */
    fun destroyPlayingGame() {
        val mgGameId = playingMgGameId
        if (mgGameId != null) {
            "销毁游戏 mgGameId = $mgGameId"
            // Only clears the core's current manager when it points at this host, leaving another
            // host's game alone.
            if (BelmeNexCore.isSameGame(this)) {
                BelmeNexCore.setPlayingManager(null)
            }
            fstappDecorator.destroyMG()
            fsmmgDecorator.destroyMG()
            GameEventBus.publishPlayingGameDestroyed(mgGameId)
            playerStates.clear()
            playingMgGameId = null
            gameView = null
            // Removes the game view from the container, so the next startGame adds its view to an
            // empty container.
            callback?.gameContainer?.removeAllViews()

            // Undoes the music scenario set when the game loaded.
            RtcAudioController.setMediaScenario()
        }
    }

    /**
     * Loads gameId into callback.gameContainer for roomId, using code as the login code.
     */
    fun startGame(
        activity: FragmentActivity,
        lifecycle: Lifecycle,
        code: String,
        roomId: String,
        gameId: Long,
        callback: GameHostCallback
    ) {
        if (activity.isDestroyed || released) {
            return
        }
        val mgGameId = playingMgGameId
        // Asking again for the game already running in the same room is a no-op; a different room
        // or game id reloads.
        if (mgGameId != null && gameId == mgGameId && playingMgRoomId == roomId) {
            return
        }
        "开始游戏  mgGameId=$gameId ; roomId=$roomId ; code=$code"
        // Ends whatever game the core reports as playing before this one starts.
        if (BelmeNexCore.isPlayingGame()) {
            BelmeNexCore.endGame()
        }
        lifecycleScope = lifecycle.coroutineScope
        BelmeNexCore.init {
            // Bails out if the lifecycle has dropped below CREATED, so no game is attached to a
            // destroyed screen.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                return@init
            }
            // These fields are set before loadMG because the game's callbacks read callback and
            // playingMgGameId.
            this.callback = callback
            playingMgRoomId = roomId
            playingMgGameId = gameId

            BelmeNexCore.setPlayingManager(this)
            showLoadingBackground()
            sizeGameContainer(callback.gameContainer)
            fsmmgDecorator.setSudFSMMGListener(this)

            val param = SudLoadMGParamModel().apply {
                this.activity = activity
                // With no signed-in user the id is an empty string rather than null.
                this.userId = UserSession.getInstance().currentUser?.uuid.orEmpty()
                this.roomId = roomId
                this.code = code
                this.mgId = gameId
                this.language = BelmeNexCore.getLanguageCode()
            }
            val sudFstapp = SudMGP.loadMG(param, fsmmgDecorator)
            if (sudFstapp == null) {
                "loadMG Error. roomId=$roomId ; gameId=$gameId ; code=$code"
                ToastUtils.showMessage("SUD INVALID PARAM")
                // Cleared so destroyPlayingGame has nothing to tear down and a retry with the same
                // ids is not skipped as a duplicate.
                playingMgGameId = null
                return@init
            }

            fstappDecorator.setISudFSTAPP(sudFstapp)

            gameView = sudFstapp.gameView?.also { view ->
                callback.gameContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            // Removing first keeps the observer registered at most once when games start
            // repeatedly on the same lifecycle.
            lifecycle.removeObserver(lifecycleObserver)
            lifecycle.addObserver(lifecycleObserver)

            RtcAudioController.setMusicScenario()
        }
    }

    /**
     * Called when the game's login code expires: fetches a new one from the server, pushes it into
     * the game, then answers the handle with ret_code 0, or -1 on any failure.
     */
    final override fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?) {
        val scope = lifecycleScope
        val gameId = playingMgGameId
        if (scope != null && gameId != null) {
            scope.launch {
                val extraLiveUuid = extraLiveUuid
                // An empty string counts as absent, so extraLiveUuid = "" still logs in by game
                // id.
                val loginFlow = if (extraLiveUuid.isNullOrEmpty()) {
                    GameApi.sudLoginByMgId(gameId)
                } else {
                    GameApi.sudLoginByLiveUuid(gameId, extraLiveUuid)
                }
                loginFlow.flowOn(Dispatchers.IO)
                    .catch {
                        it.printStackTrace()
                        // A host released while the request ran sends no answer to the game.
                        if (!released) {
                            handle.failure(SudJsonUtils.toJson(MGStateResponse().apply { ret_code = -1 }))
                        }
                    }.collect { mgRoomCode ->
                        if (!released) {
                            fstappDecorator.updateCode(mgRoomCode.code, null)
                            handle.success(SudJsonUtils.toJson(MGStateResponse().apply { ret_code = 0 }))
                        }
                    }
            }
            return
        }
        // Reached when the host was released or no game is loaded; the game gets ret_code -1 at
        // once.
        handle.failure(SudJsonUtils.toJson(MGStateResponse().apply { ret_code = -1 }))
    }

    /**
     * 通知游戏已经销毁
     */
    override fun onGameDestroyed() {
        mgGameState = -1
    }

    /**
     * Shows the recharge dialog when the game reports the player cannot pay; with no fragment
     * manager from the callback, FragmentUtils receives null.
     */
    final override fun onGameMGCommonGameMoneyNotEnough(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonGameMoneyNotEnough: SudMGPMGState.MGCommonGameMoneyNotEnough?) {
        super.onGameMGCommonGameMoneyNotEnough(iSudFSMStateHandle, mgCommonGameMoneyNotEnough)
        val rechargeDialogFragment = RechargeKeyFragment.create()
        FragmentUtils.showDialog(rechargeDialogFragment, RechargeKeyFragment::class.java, callback?.fragmentManager, false)
    }

    override fun onGameMGCommonGameState(iSudFSMStateHandle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonGameState) {
        super.onGameMGCommonGameState(iSudFSMStateHandle, model)
        mgGameState = model.gameState
    }

    override fun onPlayerMGCommonPlayerIn(iSudFSMStateHandle: ISudFSMStateHandle?, userId: String, model: SudMGPMGState.MGCommonPlayerIn) {
        super.onPlayerMGCommonPlayerIn(iSudFSMStateHandle, userId, model)
        // Leaving the game removes the user from the map altogether, while joining marks them IN.
        if (model.isIn) playerStates[userId] = BelmeNexCore.PlayerState.IN else playerStates.remove(userId)
        // toMap hands subscribers a copy, so later updates to playerStates do not change what was
        // published.
        GameEventBus.publishPlayerStates(playerStates.toMap())
    }

    override fun onPlayerMGCommonPlayerPlaying(iSudFSMStateHandle: ISudFSMStateHandle?, userId: String, model: SudMGPMGState.MGCommonPlayerPlaying) {
        super.onPlayerMGCommonPlayerPlaying(iSudFSMStateHandle, userId, model)
        // A player who stops playing stays in the map as IN; only a player-out event removes them.
        playerStates[userId] = if (model.isPlaying) BelmeNexCore.PlayerState.PLAYING else BelmeNexCore.PlayerState.IN
        GameEventBus.publishPlayerStates(playerStates.toMap())
    }

    override fun onGameMGCommonHideGameScene(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonHideGameScene: SudMGPMGState.MGCommonHideGameScene?) {
        super.onGameMGCommonHideGameScene(iSudFSMStateHandle, mgCommonHideGameScene)
        callback?.onGameSceneHidden()
    }

    override fun onGameStarted() {
    }

    /**
     * 游戏方获取小游戏的配置
     */
    final override fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?) {
        handle.success(SudJsonUtils.toJson(gameConfig))
    }

    /**
     * 游戏方获取小游戏的视图信息
     */
    final override fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?) {
        val gameView = this.gameView
        if (gameView == null) {
            val model = GameViewInfoModel().apply {
                ret_code = -1
            }
            handle.failure(SudJsonUtils.toJson(model))
        } else {
            // Measured sizes are 0 until the view has been through a layout pass, which is likely
            // right after startGame adds it.
            var gameViewWidth = gameView.measuredWidth
            var gameViewHeight = gameView.measuredHeight
            if (gameViewWidth > 0 && gameViewHeight > 0) {
                sendGameViewSize(handle, gameViewWidth, gameViewHeight)
            } else {
                // Defers the answer until the view is about to draw, when its measured size is
                // known; the handle is answered then.
                gameView.doOnPreDraw {
                    gameViewWidth = gameView.measuredWidth
                    gameViewHeight = gameView.measuredHeight
                    sendGameViewSize(handle, gameViewWidth, gameViewHeight)
                }
            }
        }
    }

    /**
     * Open so a subclass can turn the SDK's loading background off or change it before the game
     * loads.
     */
    protected open fun showLoadingBackground() {
        SudMGP.getCfg().setShowLoadingGameBg(true)
    }

    /**
     * Called with the container's measured size, at once or just before its first draw.
     */
    protected abstract fun layoutGameContainer(gameContainer: ViewGroup, viewWidth: Int, viewHeight: Int)

    /**
     * Fills gameRect in place with the area the game may use inside a view of the given size.
     */
    protected abstract fun fillGameRect(viewWidth: Int, viewHeight: Int, gameRect: GameViewInfoModel.GameViewRectModel)

    /**
     * Same measure-or-wait pattern as onGetGameViewInfo, applied to the container before the game
     * view is added.
     */
    private fun sizeGameContainer(gameContainer: ViewGroup) {
        var gameContainerWidth = gameContainer.measuredWidth
        var gameContainerHeight = gameContainer.measuredHeight
        if (gameContainerWidth > 0 && gameContainerHeight > 0) {
            layoutGameContainer(gameContainer, gameContainerWidth, gameContainerHeight)
        } else {
            gameContainer.doOnPreDraw {
                gameContainerWidth = gameContainer.measuredWidth
                gameContainerHeight = gameContainer.measuredHeight
                layoutGameContainer(gameContainer, gameContainerWidth, gameContainerHeight)
            }
        }
    }

    /**
     * Example: a 1080 by 1920 view gives view_size 1080x1920, and the subclass then sets
     * view_game_rect for that size.
     */
    private fun sendGameViewSize(iSudFSMStateHandle: ISudFSMStateHandle, gameViewWidth: Int, gameViewHeight: Int) {
        val model = GameViewInfoModel().apply {
            ret_code = 0
            view_size.width = gameViewWidth
            view_size.height = gameViewHeight
            fillGameRect(gameViewWidth, gameViewHeight, view_game_rect)
        }
        iSudFSMStateHandle.success(SudJsonUtils.toJson(model))
    }

    /**
     * Supplied by the screen that shows the game; gameContainer receives the game view and
     * fragmentManager hosts the recharge dialog.
     */
    interface GameHostCallback {
        val gameContainer: ViewGroup
        val fragmentManager: FragmentManager?
        val gameWindowInsets: Insets?
        fun onGameSceneHidden() {}
    }

    /**
     * Registered by startGame on the host screen's lifecycle, so the game follows that screen's
     * resume, pause and destroy.
     */
    private inner class GameLifecycleObserver : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            fstappDecorator.playMG()
            ScoreNotifier.notifyScore(lifecycleScope, fstappDecorator)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            fstappDecorator.pauseMG()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Releases the host for good, so this host can load no further game.
            release()
        }
    }
}
