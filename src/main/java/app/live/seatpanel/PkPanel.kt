/*
 * Drives the PK bar of the seat panel through its bound views. Score updates move a fist animation
 * and a result image along with the bar's split point. showPkResult swaps the animation for a win,
 * lose or draw image, and reset hides both. Each public method calls requireBinding, so bind must
 * have run first.
 */
package app.live.seatpanel

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.binding.PrileTecBinding
import app.dialog2.ViewBindingObserver

/**
 * 语聊房 PK模块控制
 */
class PkPanel : ViewBindingObserver<PrileTecBinding>() {

    override fun bind(binding: PrileTecBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.pagView.setRepeatCount(-1)
        // Runs on each score change of the bar. For example, split 300 and middle 250 give rate
        // 50, so the current-side fist is chosen and both views shift right by 50. Split 200 gives
        // rate -50 and the opponent fist.
        binding.prileTecView.setScoreUpdateListener { split, middle ->
            // How far the split point has moved from the bar's middle; the fist and the result
            // image follow it.
            val rate = split - middle
            when {
                split >= middle -> {
                    // The path is compared first so the same file is not set again on every score
                    // change.
                    if (binding.pagView.path != "assets://live_pk_fist_current.pag") {
                        binding.pagView.setPath("assets://live_pk_fist_current.pag")
                    }
                }

                else -> {
                    if (binding.pagView.path != "assets://live_pk_fist_opponent.pag") {
                        binding.pagView.setPath("assets://live_pk_fist_opponent.pag")
                    }
                }
            }
            binding.pagView.translationX = rate
            binding.stateView.translationX = rate
        }
    }

    fun showPkResult(pkResult: String) {
        requireBinding().pagView.pause()
        requireBinding().pagView.isInvisible = true
        requireBinding().stateView.isVisible = true
        // Only the exact strings "victory" and "lose" pick their own images; any other value,
        // including an empty one, shows the draw image.
        if (pkResult == "victory") {
            requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_win)
        } else if (pkResult == "lose") {
            requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_lose)
        } else {
            requireBinding().stateView.setImageResource(R.drawable.live_pk_seat_draw)
        }
        requireBinding().pagView.play()
    }

    fun showPag() {
        requireBinding().pagView.isVisible = true
        requireBinding().stateView.isInvisible = true
        ensureFistAnimation()
    }

    fun reset() {
        requireBinding().prileTecView.reset()
        requireBinding().pagView.pause()
        requireBinding().pagView.isInvisible = true
        requireBinding().stateView.isInvisible = true
    }

    /**
     * Always returns to the current-side fist, whatever side the split is on; the next score
     * update picks the side again.
     */
    fun ensureFistAnimation() {
        if (requireBinding().pagView.path != "assets://live_pk_fist_current.pag") {
            requireBinding().pagView.path = "assets://live_pk_fist_current.pag"
        }
        if (!requireBinding().pagView.isPlaying) {
            requireBinding().pagView.play()
        }
    }

    fun updateScores(currentScore: Long, opponentScore: Long) {
        requireBinding().currentNumberView.text = "$currentScore"
        requireBinding().opponentNumberView.text = "$opponentScore"

        requireBinding().prileTecView.setCurrentScore(currentScore)
        requireBinding().prileTecView.setOpponentScore(opponentScore)
    }

    companion object
}
