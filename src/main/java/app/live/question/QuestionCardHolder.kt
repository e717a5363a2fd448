/*
 * Shows a post's stats area and turns taps on it into calls on the supplied Callbacks. bind
 * attaches the binding through the base class and then wires the four layout clicks, each
 * forwarding to the matching Callbacks property. bindCounts and bindTapsQuestion read views
 * through requireBinding, so they are meant to be called after bind.
 */
package app.live.question

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.format.NumberFormatter
import app.lanravel.real.R
import app.lanravel.binding.PostStatsBinding

class QuestionCardHolder(
    private val componentCallback: Callbacks
) : ViewBindingObserver<PostStatsBinding>() {

    interface Callbacks {
        val  followClickListener: () -> Unit
        val tacitClickListener: () -> Unit
        val unlockClickListener: () -> Unit
        val customizeClickListener: () -> Unit
    }


    override fun bind(binding: PostStatsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        bindClicks()
    }

    /**
     * Each count view is hidden unless its count is above zero, but its text is still set from
     * NumberFormatter.formatCompact. So a tacitCount of 0 leaves a hidden view holding the
     * formatted zero.
     */
    fun bindCounts(tacitCount: Int,unlockCount:Int) {
        requireBinding().tacitCountView.isVisible = tacitCount > 0
        requireBinding().unlockCountView.isVisible = unlockCount > 0
        requireBinding().tacitCountView.text = NumberFormatter.formatCompact(tacitCount.toLong())
        requireBinding().unlockCountView.text = NumberFormatter.formatCompact(unlockCount.toLong())
    }

    fun bindTapsQuestion(tapsQuestionCount:kotlin.Long?) {
        // A null count and 0 both hide the whole tip layout, so a caller can pass null when no
        // count is known.
        if (tapsQuestionCount == null || tapsQuestionCount == 0L) {
            requireBinding().tapTacitLayout.isVisible = false
        } else {
            requireBinding().tapTacitLayout.isVisible = true
            // The count is passed as the format argument of the string resource, so the resource's
            // placeholder must accept a Long.
            requireBinding().tapTacitTipsView.text = requireBinding().root.context.getString(R.string.notify_customize_ask_tips_format,tapsQuestionCount)
        }
    }


    /**
     * It is public, and setOnClickListener replaces any earlier listener, so calling it again
     * after bind only re-registers the same four handlers.
     */
    fun bindClicks() {
        requireBinding().followLayout.setOnClickListener(::onFollowClick)
        requireBinding().tacitLayout.setOnClickListener(::onTacitClick)
        requireBinding().unlockLayout.setOnClickListener(::onUnlockClick)
        requireBinding().customizeLayout.setOnClickListener(::onCustomizeClick)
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
