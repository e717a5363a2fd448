/*
 * Binds a post stats header: the two bind methods show or hide count and tip views from the
 * numbers passed in, and bind wires four layouts to the matching Callback lambdas.
 */
package app.lanravel.real.ui.notify.component

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.binding.PostStatsBinding
import app.format.NumberFormatter

class NotifyHeaderComponent(
    private val componentCallback: Callback
) : BaseContract.ComponentBinding<PostStatsBinding>() {

    interface Callback {
        val followClickListener: () -> Unit
        val tacitClickListener: () -> Unit
        val unlockClickListener: () -> Unit
        val customizeClickListener: () -> Unit
    }

    fun bindCounts(tacitCount: Int, unlockCount: Int) {
        // Zero or negative counts hide their view, but the text is set even while it is hidden.
        requireBinding().tacitCountView.isVisible = tacitCount > 0
        requireBinding().unlockCountView.isVisible = unlockCount > 0
        requireBinding().tacitCountView.text = NumberFormatter.capCount(tacitCount)
        requireBinding().unlockCountView.text = NumberFormatter.capCount(unlockCount)
    }

    fun bindTapsQuestionCount(tapsQuestionCount: Long?) {
        // Null and 0 both hide the tip row; any other value, negatives included, fills the format
        // string, so 5 becomes the string's argument 5.
        if (tapsQuestionCount == null || tapsQuestionCount == 0L) {
            requireBinding().tapTacitLayout.isVisible = false
        } else {
            requireBinding().tapTacitLayout.isVisible = true
            requireBinding().tapTacitTipsView.text = requireBinding().root.context.getString(
                R.string.notify_customize_ask_tips_format,
                tapsQuestionCount
            )
        }
    }

    override fun bind(binding: PostStatsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // bindClicks runs after super.bind and reads the views through requireBinding, not through
        // the binding parameter.
        bindClicks()
    }

    fun bindClicks() {
        val binding = requireBinding()
        // Each lambda is fetched from componentCallback at click time, not captured when the
        // listener is set.
        binding.followLayout.setOnClickListener { componentCallback.followClickListener.invoke() }
        binding.tacitLayout.setOnClickListener { componentCallback.tacitClickListener.invoke() }
        binding.unlockLayout.setOnClickListener { componentCallback.unlockClickListener.invoke() }
        binding.customizeLayout.setOnClickListener { componentCallback.customizeClickListener.invoke() }
    }
}
