/*
 * Shows a full-screen dialog that loads a game by uuid and hosts it until the game scene closes.
 * onViewCreated reads the uuid and an optional JSON copy of the game. loadGameInfo checks that
 * game, or one fetched by uuid, and turns its sudMgId into gameId. fetchGame then logs in with
 * that id, takes the host object from GameCacheViewModel and starts it inside binding.container.
 * loadingController shows progress or failure until belmeNex is set.
 */
package app.lanravel.real.belmenex.dialog

import app.dialog.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.ContainerEmptyBinding
import app.lanravel.real.network.api.GameApi
import com.alibaba.fastjson.JSON
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import androidx.core.graphics.Insets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.game.Game
import app.refresh.LoadStatusHolder
import belmenex.host.BelmeNexHost
import belmenex.host.BelmeNexHost.GameHostCallback
import app.support.WindowUtils
import app.support.viewBinding
import app.game.viewmodel.GameCacheViewModel

class BelmeNexStandaloneDialog : BaseDialogPage(R.layout.dialog_sud_game_standalone) {
    companion object {
        /**
         * Puts only "bundle_uuid" in the arguments, so a dialog built here always fetches game
         * info through GameApi.getGame.
         */
        fun newInstance(gameUuid: String): BelmeNexStandaloneDialog {
            return BelmeNexStandaloneDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_uuid", gameUuid)
                }
            }
        }

    }
    private val binding by viewBinding(ContainerEmptyBinding::bind)
    private val viewModel by viewModels<GameCacheViewModel>()

    /**
     * Set in onViewCreated before setupListeners runs, so the reconnect listener never reads it
     * unset.
     */
    private lateinit var gameUuid: String

    /**
     * Stays null until fetchGame finds a game; loadingController's lambda reads it to decide
     * whether loading is still pending.
     */
    private var belmeNex: BelmeNexHost? = null

    /**
     * Stays 0 until loadGameInfo parses a valid sudMgId; fetchGame relies on that having happened.
     */
    private var gameId = 0L

    // 维护加载状态
    private val loadingController = LoadStatusHolder { belmeNex == null }

    // 游戏生命周期回调监听器
    private val sudListener = object : GameHostCallback {

        // The hosted game gets the parent's fragment manager, not this dialog's child manager.
        override val fragmentManager: FragmentManager
            get() = parentFragmentManager

        override val gameContainer: ViewGroup
            get() = binding.container

        override val gameWindowInsets: Insets?
            get() = null

        // Tears down the running game before the dialog goes away.
        override fun onGameSceneHidden() {
            belmeNex?.destroyPlayingGame()
            dismiss()
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setFullScreen()
            .setDimAmount(0.3f)
            .setBlurBehind(false)
            .build()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // Keeps the screen awake for as long as the game dialog is shown.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = false)
    }

    private fun setupListeners() {
        // A tap on the root asks for confirmation; the exit button dismisses the dialog.
        binding.root.setOnClickListener { v ->
            // 退出确认弹窗
            AlertDialog.Builder(requireActivity())
                .setTitle("退出当前游戏吗？")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.exit) { dialog, which ->
                    dismiss()
                }
                .show()
        }

        //加载失败的按钮点击后，重新加载游戏
        binding.emptyView.Builder().setReconnectListener {
            // Passing null as gameInfo makes a retry fetch the game info from the API again, even
            // if the arguments held a parsed copy.
            loadGameInfo(gameUuid, null)
        }.attachDelegate(loadingController)
    }

    fun fetchGame() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Any network failure goes to onLoadFailed, which shows the reconnect view wired up in
            // setupListeners.
            GameApi.sudLoginByMgId(gameId).flowOn(Dispatchers.IO).catchNetworkWithCallback { loadFailedReason ->
                loadingController.onLoadFailed(loadFailedReason)
            }.collect { cache ->
                val game = viewModel.getGame(gameId)
                // A login can succeed while the view model still has no game for this id; that
                // case counts as an unsupported game.
                if (game == null) {
                    loadingController.onLoadFailed(App.context.getString(R.string.sud_unsupported_game))
                    return@collect
                }
                // Set before onLoadFinished, because the loading holder treats the load as pending
                // while belmeNex is null.
                this@BelmeNexStandaloneDialog.belmeNex = game

                // Called only after belmeNex is set, so the holder sees the load as finished.
                loadingController.onLoadFinished()

                // 加载游戏成功，开始游戏
                game.startGame(
                    activity = requireActivity(),
                    lifecycle = viewLifecycleOwner.lifecycle,
                    code = cache.code,
                    roomId = cache.mgRoomId,
                    gameId = gameId,
                    callback = sudListener
                )
            }
        }
    }

    /**
     * Both paths end in the non-null branch, because the API result is passed back into this
     * method, so the same checks cover cached and fetched games.
     */
    fun loadGameInfo(gameUuid: String, gameInfo: Game?) {
        // 缓存若存在，无需重复获取游戏信息
        if (gameInfo != null) {
            val mgId = gameInfo.sudMgId.toLongOrNull()
            // For example, vendor "sud", type "global" and sudMgId "123" give gameId 123; sudMgId
            // "abc" makes toLongOrNull return null, and the dialog closes.
            if (gameInfo.vendor != "sud" || gameInfo.type != "global" || mgId == null) {
                dismiss()
                return
            }
            gameId = mgId
            fetchGame()
        } else {
            // 从接口获取游戏信息
            viewLifecycleOwner.lifecycleScope.launch {
                GameApi.getGame(gameUuid).flowOn(Dispatchers.IO).catchNetworkWithCallback { loadFailedReason ->
                    loadingController.onLoadFailed(loadFailedReason)
                }.collect { cache ->
                    loadGameInfo(gameUuid, cache)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundleUuid = requireArguments().getString("bundle_uuid")
        // A parse error is printed and leaves bundleGame null, so loading falls back to the API.
        val parsed = runCatching { requireArguments().getString("bundle_json")?.let {
            JSON.parseObject(it, Game::class.java)
        } }
        parsed.exceptionOrNull()?.printStackTrace()
        val bundleGame = parsed.getOrNull()
        // Without a uuid nothing can be loaded, so the dialog closes before setting up listeners
        // or starting a load.
        if (bundleUuid.isNullOrEmpty()) {
            dismiss()
        } else {
            gameUuid = bundleUuid
            setupListeners()
            loadGameInfo(bundleUuid, bundleGame)
        }
    }
}
