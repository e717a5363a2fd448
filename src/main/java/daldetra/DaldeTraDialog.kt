/*
 * Shows the end-of-PK result page as a full-screen dialog that the user cannot cancel. When its
 * view is created, it reads the PK repository from LiveService and dismisses at once if none is
 * available. Otherwise it attaches five holders to their layouts, picks a background and animation
 * from the result string, and fills in the room, opponent, MVP, assist, first-blood and stage-time
 * views. Tapping a room opens a room card and tapping a user opens a user card, both shown through
 * parentFragmentManager.
 */
package daldetra

import androidx.core.content.ContextCompat
import app.support.WindowUtils
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import app.decor.UserProfile
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.solvivex.LiveRoomCardDialog
import app.room.RoomDetail
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.LiveBattleResultBinding
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.pk.PKRepository
import live.pk.model.PkProgress
import live.pkresult.OpponentPkResultHolder
import live.pkresult.SelfPkResultHolder
import live.pkresult.WinnerSeatHolder
import java.util.Locale

class DaldeTraDialog : BaseDialogPage(R.layout.dialog_live_pk_end) {

    companion object

    private val binding: LiveBattleResultBinding by viewBinding(LiveBattleResultBinding::bind)

    /**
     * Created lazily on first access, which is in bindRoomLayouts. A tapped room opens a
     * LiveRoomCardDialog built with the flag true.
     */
    private val roomPresenter: SelfPkResultHolder by lazy {
        SelfPkResultHolder(object : SelfPkResultHolder.RoomClickListener {
            override fun onRoomSelected(liveRoomComposite: RoomDetail) {
                LiveRoomCardDialog.newInstance(liveRoomComposite, true).let {
                    FragmentUtils.showDialog(it, LiveRoomCardDialog::class.java, parentFragmentManager, false)
                }
            }
        })
    }

    private val opponentPresenter: OpponentPkResultHolder by lazy {
        OpponentPkResultHolder(object : OpponentPkResultHolder.OpponentRoomClickListener {
            override fun onRoomSelected(liveRoomComposite: RoomDetail) {
                LiveRoomCardDialog.newInstance(liveRoomComposite, true).let {
                    FragmentUtils.showDialog(it, LiveRoomCardDialog::class.java, parentFragmentManager, false)
                }
            }
        })
    }

    /**
     * The MVP, top-contribution and first-blood holders share the same listener code but are
     * separate instances, because each is bound to its own layout.
     */
    private val mvpPresenter: WinnerSeatHolder by lazy {
        WinnerSeatHolder(object : WinnerSeatHolder.UserClickListener {
            override fun onUserSelected(user: UserProfile) {
                LiveUserCardDialog.newInstance(user).let {
                    FragmentUtils.showDialog(it, LiveUserCardDialog::class.java, parentFragmentManager, false)
                }
            }
        })
    }

    private val topContributionPresenter: WinnerSeatHolder by lazy {
        WinnerSeatHolder(object : WinnerSeatHolder.UserClickListener {
            override fun onUserSelected(user: UserProfile) {
                LiveUserCardDialog.newInstance(user).let {
                    FragmentUtils.showDialog(it, LiveUserCardDialog::class.java, parentFragmentManager, false)
                }
            }
        })
    }

    private val firstBloodPresenter: WinnerSeatHolder by lazy {
        WinnerSeatHolder(object : WinnerSeatHolder.UserClickListener {
            override fun onUserSelected(user: UserProfile) {
                LiveUserCardDialog.newInstance(user).let {
                    FragmentUtils.showDialog(it, LiveUserCardDialog::class.java, parentFragmentManager, false)
                }
            }
        })
    }

    /**
     * Turning off the light status bar keeps the system bar content light. setCancelable(false)
     * means back presses and outside taps do not close the page, so closeView's click is the
     * user's way out.
     */
    private fun configureWindow(window: Window) {
        WindowUtils.setupSystemBars(window, lightStatusBar = false)
        setCancelable(false)
    }

    private fun bindRoomLayouts() {
        roomPresenter.bind(binding.currentRoomLayout, viewLifecycleOwner)
        opponentPresenter.bind(binding.opponentRoomLayout, viewLifecycleOwner)
        mvpPresenter.bind(binding.mvpSeatLayout, viewLifecycleOwner)
        topContributionPresenter.bind(binding.topContributionLayout, viewLifecycleOwner)
        firstBloodPresenter.bind(binding.firstBloodLayout, viewLifecycleOwner)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Full-screen layout with a 0.2 dim behind the page.
     */
    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().setFullScreen().setDimAmount(0.2f).build()
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // When the dialog has no window, configureWindow is skipped, so neither the system bar
        // setup nor setCancelable(false) is applied.
        dialog.window?.let { configureWindow(it) }
    }

    /**
     * resultModel is nullable, so when it is absent every holder receives null for its field. The
     * stage time comes from pkModel instead.
     */
    fun bindResult(repository: PKRepository) {
        showStageTime(repository.pkModel.prileTec)

        roomPresenter.bindPkResult(repository.resultModel)
        opponentPresenter.bindPkResult(repository.resultModel)
        topContributionPresenter.bindAssist(repository.resultModel?.topContributionUser)
        firstBloodPresenter.bindFirstBlood(repository.resultModel?.firstBloodUser)
        mvpPresenter.bindMvp(
            repository.resultModel?.mvpUser,
            repository.resultModel?.mvpUserScore
        )
    }

    /**
     * Only "victory" and "lose" are matched exactly. Any other value, including null, gets the
     * draw background and animation.
     */
    fun playResultAnimation(pkResult: String?) {
        if (pkResult == "victory") {
            binding.contentLayout.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_live_pk_end_victory
            )
            // The path is compared before it is assigned, so repeating the same result does not
            // reload the animation file.
            if (binding.pagView.path != "assets://live_pk_end_win.pag") {
                binding.pagView.path = "assets://live_pk_end_win.pag"
            }
        } else if (pkResult == "lose") {
            binding.contentLayout.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_live_pk_end_lose
            )
            if (binding.pagView.path != "assets://live_pk_end_lose.pag") {
                binding.pagView.path = "assets://live_pk_end_lose.pag"
            }
        } else {
            binding.contentLayout.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_live_pk_end_draw
            )
            if (binding.pagView.path != "assets://live_pk_end_draw.pag") {
                binding.pagView.path = "assets://live_pk_end_draw.pag"
            }
        }
        // Starting playback only when the view is idle keeps a running animation from being
        // restarted.
        if (!binding.pagView.isPlaying) {
            binding.pagView.play()
        }
    }

    fun showPagResult(repository: PKRepository) {
        binding.pagView.visibility = android.view.View.VISIBLE
        playResultAnimation(repository.resultModel?.currentPkResult)
    }

    /**
     * Only the second interval (index 1) is shown. A null or empty list, or a list with one entry,
     * hides the view. For example, an entry at index 1 running from 0 to 45000 ms displays
     * "团战45s". If that entry is null, the view's visibility is left unchanged.
     */
    fun showStageTime(prileTec: PkProgress) {
        if (!prileTec.stageTimeIntervals.isNullOrEmpty()) {
            if (prileTec.stageTimeIntervals.size < 2) {
                binding.timeView.visibility = View.GONE
                return
            }
            val legStageTimeInterval = prileTec.stageTimeIntervals?.get(1)
            legStageTimeInterval?.let {
                binding.timeView.visibility = View.VISIBLE
                val duration = it.endTime - it.startTime
                binding.timeView.text = "团战${formatDuration(duration)}"
            }
        } else {
            binding.timeView.visibility = View.GONE
        }
    }

    /**
     * Under 61000 ms the result is whole seconds, with the fraction dropped: 60999 gives "60s". At
     * 61000 it switches to MM:SS, giving "01:01". At 3723000 ms, totalSeconds is 3723, hours is 1,
     * minutes is 2 and seconds is 3, giving "01:02:03".
     */
    fun formatDuration(milliseconds: Long): String {
        return if (milliseconds < 61000) {
            // 不足61秒显示为秒
            val seconds = (milliseconds / 1000).toInt()
            "${seconds}s"
        } else {
            // 61秒及以上显示为MM:SS格式
            val totalSeconds = milliseconds / 1000
            // Because minutes is taken modulo 3600 before dividing by 60, it stays in 0..59 once
            // hours are shown.
            val hours = totalSeconds.toInt() / 3600
            val minutes = totalSeconds.toInt() % 3600 / 60
            val remainingSeconds = (totalSeconds % 60).toInt()

            // 如果需要显示小时
            if (hours > 0) {
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, remainingSeconds)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, remainingSeconds)
            }
        }
    }

    override fun getTheme(): Int = R.style.theme_dialog_not_floating

    /**
     * bindRoomLayouts runs before showPagResult and bindResult, so each holder already has its
     * layout and lifecycle owner when data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = LiveService.instance.streamingRepository?.pkRepository
        // A missing repository dismisses the dialog before any view is bound or touched.
        if (repository == null) {
            dismiss()
            return
        }
        bindRoomLayouts()
        showPagResult(repository)
        bindResult(repository)
        // The click view is passed through to onCloseClicked, which ignores it and simply
        // dismisses.
        binding.closeView.setOnClickListener { onCloseClicked(it) }
    }

}
