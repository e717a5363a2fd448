/*
 * Drives a head-to-head progress display. updateScores writes both scores into the number labels
 * and the progress view. The listener registered in bind picks the fist animation file by which
 * side leads and slides the animation and the result icon sideways. showPagProgress and showResult
 * switch which of the animation and the icon is visible, and reset clears the progress view and
 * hides both. Every public method goes through requireBinding, so bind must run first.
 */
package app.lanravel.real.ui.live.streaming.seats

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import app.lanravel.binding.PrileTecBinding

/**
 * PK 进度信息组件
 * 管理 PK 进度条、胜负状态显示和比分显示
 */
class PrileTecProgressInfoComponent : ComponentBinding<PrileTecBinding>() {

    /**
     * Registers the progress view's listener once per bind; each callback passes the two
     * positions, which drive both the file choice and the horizontal offset.
     */
    override fun bind(binding: PrileTecBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        
        // 设置 PAG 动画循环播放
        binding.pagView.setRepeatCount(-1)
        
        // 设置进度条比分更新监听
        binding.prileTecView.setScoreUpdateListener { currentX, opponentX ->
            // 根据比分判断哪个 PAG 文件应该显示（平局或领先时为当前方）
            val expectedPath = if (currentX == opponentX) {
                "assets://live_pk_fist_current.pag"
            } else if (currentX > opponentX) {
                "assets://live_pk_fist_current.pag"
            } else {
                "assets://live_pk_fist_opponent.pag"
            }
            
            // 只有当 PAG 文件不同时才切换
            val currentPath = binding.pagView.path
            // The path is reassigned only when the leading side changes, so repeated callbacks
            // with the same leader leave the loaded file alone. A tie counts as the current side
            // leading.
            if (currentPath != expectedPath) {
                if (expectedPath == "assets://live_pk_fist_current.pag") {
                    binding.pagView.path = "assets://live_pk_fist_current.pag"
                } else {
                    binding.pagView.path = "assets://live_pk_fist_opponent.pag"
                }
            }
            
            // 实时更新 PAG 动画和 stateView 位置，跟随进度条
            val centerX = currentX - opponentX
            // Both views share one offset so the icon stays where the fist was; positions 300 and
            // 200 give an offset of 100, and equal positions give 0.
            binding.pagView.translationX = centerX
            binding.stateView.translationX = centerX
        }
    }

    /**
     * 播放拳头 PAG 动画
     */
    fun playFistAnimation() {
        // 确保使用当前方的 PAG 文件
        if (requireBinding().pagView.path != "assets://live_pk_fist_current.pag") {
            // This falls back to the current side's file whatever the score; a later listener
            // callback can swap it again.
            requireBinding().pagView.path = "assets://live_pk_fist_current.pag"
        }
        // 未在播放时才开始播放
        if (!requireBinding().pagView.isPlaying) {
            requireBinding().pagView.play()
        }
    }

    /**
     * 显示 PAG 进度条
     */
    fun showPagProgress() {
        requireBinding().pagView.visibility = View.VISIBLE
        requireBinding().stateView.visibility = View.INVISIBLE
        playFistAnimation()
    }

    /**
     * 显示 PK 结果
     * @param pkResult "victory"（胜利）、"lose"（失败），其他为平局
     */
    fun showResult(pkResult: String) {
        // The match below is exact and case-sensitive, so any other string, including an empty
        // one, shows the draw icon.
        requireBinding().pagView.pause()
        requireBinding().pagView.visibility = View.INVISIBLE
        requireBinding().stateView.visibility = View.VISIBLE

        // 根据结果设置图标
        when (pkResult) {
            "victory" -> requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_win)
            "lose" -> requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_lose)
            else -> requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_draw)
        }

        requireBinding().pagView.play()
    }

    /**
     * 重置 PK 进度信息
     */
    fun reset() {
        // Leaves both views hidden; showPagProgress is what makes the animation visible again.
        requireBinding().prileTecView.reset()
        requireBinding().pagView.pause()
        requireBinding().pagView.visibility = View.INVISIBLE
        requireBinding().stateView.visibility = View.INVISIBLE
    }

    /**
     * 更新比分显示
     * @param currentLiveScore 当前用户的直播分值
     * @param opponentLiveScore 对方的直播分值
     */
    fun updateScores(currentLiveScore: Long, opponentLiveScore: Long) {
        requireBinding().currentNumberView.text = "$currentLiveScore"
        requireBinding().opponentNumberView.text = "$opponentLiveScore"
        // 更新进度条分值
        requireBinding().prileTecView.setCurrentScore(currentLiveScore)
        requireBinding().prileTecView.setOpponentScore(opponentLiveScore)
    }
}
