package app.live.question

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.format.CountFormatter
import app.lanravel.real.R
import app.lanravel.binding.PostStatsBinding

class QuestionCardHolder(
    private val componentCallback: Callbacks
) : ViewBindingObserver<PostStatsBinding>() {

    /**
     * Each property is read on every click, so an implementation can hand back a different lambda
     * over time.
     */
    interface Callbacks {
        val  followClickListener: () -> Unit
        val tacitClickListener: () -> Unit
        val unlockClickListener: () -> Unit
        val customizeClickListener: () -> Unit
    }


    override fun bind(binding: PostStatsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // Listeners are set again on every bind, replacing the previous ones.
        bindClicks()
    }

    fun bindCounts(tacitCount: Int,unlockCount:Int) {
        // A zero count hides its label instead of showing 0.
        binding.tacitCountView.isVisible = tacitCount > 0
        binding.unlockCountView.isVisible = unlockCount > 0
        binding.tacitCountView.text = CountFormatter.formatCount(tacitCount)
        binding.unlockCountView.text = CountFormatter.formatCount(unlockCount)
    }

    fun bindTapsQuestion(tapsQuestionCount:kotlin.Long?) {
        // Null and zero both hide the whole layout; any other value is passed into the format
        // string.
        if (tapsQuestionCount == null || tapsQuestionCount == 0L) {
            binding.tapTacitLayout.isVisible = false
        } else {
            binding.tapTacitLayout.isVisible = true
            binding.customizeDescView.text = binding.root.context.getString(R.string.notify_customize_ask_tips_format,tapsQuestionCount)
        }
    }


    fun bindClicks() {
        binding.likeLayout.setOnClickListener(::onFollowClick)
        binding.tacitLayout.setOnClickListener(::onTacitClick)
        binding.unlockLayout.setOnClickListener(::onUnlockClick)
        binding.questionCompleteView.setOnClickListener(::onCustomizeClick)
    }

    private fun onFollowClick(v: View) {
        componentCallback.followClickListener()
    }

    private fun onTacitClick(v: View) {
        componentCallback.tacitClickListener()
    }

    private fun onUnlockClick(v: View) {
        componentCallback.unlockClickListener()
    }

    private fun onCustomizeClick(v: View) {
        componentCallback.customizeClickListener()
    }
}
