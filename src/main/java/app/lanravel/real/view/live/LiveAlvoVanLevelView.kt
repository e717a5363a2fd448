/*
 * Draws a level's score bar. bindLevel passes a LiveLevelInfo to bindScores, which measures every
 * score from entryScore. The bar fills as a percentage of the span up to upgradeScore, or up to
 * relegationScore when there is no upgrade. The relegation marker slides along by constraint
 * horizontal bias. When currentScore reaches relegationScore, the relegation labels are activated.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanravel.real.R
import app.lanravel.binding.ScoreLevelBinding
import honor.LiveLevelInfo

class LiveAlvoVanLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ScoreLevelBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.widget_live_honor_guest_level, this, false)
        addView(root, ConstraintLayout.LayoutParams(-1, -1))

        binding = ScoreLevelBinding.bind(root)
    }

    fun bindScores(entryScore: Int, currentScore: Int, relegationScore: Int, upgradeScore: Int?) {
        // With no upgrade score, the span ends at relegationScore, so the relegation marker sits
        // at the far end (bias 1).
        val max = upgradeScore ?: relegationScore
        val total = max - entryScore
        val current = currentScore - entryScore

        // Example: entry 100, current 250, relegation 200, upgrade 400 gives total 300 and current
        // 150, so progress 50, bias about 0.333, and isNeedRelegation true.
        val nProgress = current * 1.0f / total * 100
        val relegationBias = (relegationScore - entryScore) * 1.0f / total

        val isNeedRelegation = currentScore >= relegationScore

        binding.progressBar.progress = nProgress.toInt()

        binding.currentScoreView.text = currentScore.toString()

        binding.relegationScoreView.text = relegationScore.toString()
        // The layout params are reassigned after changing the bias so that the layout picks up the
        // new marker position.
        val params = binding.relegationLayout.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = relegationBias
        binding.relegationLayout.layoutParams = params
        binding.relegationTitleView.isActivated = isNeedRelegation
        binding.relegationScoreView.isActivated = isNeedRelegation

        // Without an upgrade, the upgrade section is removed and the relegation line is hidden;
        // with one, the line shows only while currentScore is below relegationScore.
        if (upgradeScore == null) {
            binding.relegationLineView.visibility = View.INVISIBLE
            binding.upgradeLayout.visibility = View.GONE
        } else {
            binding.relegationLineView.visibility = if (isNeedRelegation) View.INVISIBLE else View.VISIBLE
            binding.upgradeLayout.visibility = View.VISIBLE
            binding.upgradeScoreView.text = upgradeScore.toString()
        }
    }

    fun bindLevel(level: LiveLevelInfo) {
        bindScores(level.entryScore, level.currentScore, level.relegationScore, level.upgradeScore)
    }
}
