/*
 * Shows how long remains until an expiry timestamp passed in the arguments, then shows a finished
 * message. The remaining time is found once in onViewCreated. It is converted to whole seconds and
 * fed to TimerFlows.countdownFlow, whose emissions redraw the text view. If the expiry has already
 * passed, the time view is hidden and no timer starts. The job is bound to the view lifecycle, and
 * the done view closes the dialog.
 */
package app.solvivex

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.bitmap.flow.TimerFlows
import app.format.DurationFormatter
import app.support.viewBinding
import app.lanravel.binding.TimeSelectBinding
import app.lanravel.real.R
import compat.ColorCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 魔法背景使用倒计时弹窗
 */
class LiveMagicCountdownDialog : BaseDialogPage(R.layout.dialog_live_magic_background_used) {
    private val binding by viewBinding(TimeSelectBinding::bind)
    private var countdownJob: Job? = null

    companion object {
        fun newInstance(expireTime: Long): LiveMagicCountdownDialog {
            val fragment = LiveMagicCountdownDialog()
            val bundle = Bundle()
            // The same key is read in onViewCreated. If it is missing, getLong returns 0, which
            // makes the countdown negative and hides the time view.
            bundle.putLong("bundle_timestamp", expireTime)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val expireTime = requireArguments().getLong("bundle_timestamp")
        // The job field belongs to the fragment and outlives its view, so a stale timer is
        // cancelled before a new one starts.
        countdownJob?.cancel()
        binding.doneView.setOnClickListener(::onCloseClicked)
        // For example, an expiry 90,500 ms away gives 90,500 here and 90 seconds passed to the
        // timer. Values from 0 to 999 give 0.
        val countdownMs = expireTime - System.currentTimeMillis()
        if (countdownMs < 0) {
            binding.timeView.isVisible = false
            return
        }
        binding.timeView.isVisible = true
        countdownJob = viewLifecycleOwner.lifecycleScope.launch {
            // The catch stops any error silently, leaving the last text shown.
            TimerFlows.countdownFlow(countdownMs / 1000L).flowOn(Dispatchers.IO)
                .catch {}
                .collect { timeMs ->
                    if (timeMs <= 0) {
                        binding.timeView.text = "倒计时结束，可以赠送啦"
                    } else {
                        val spannableStringBuilder = SpannableStringBuilder()
                        spannableStringBuilder.append("倒计时  ")
                        // Arguments are evaluated left to right, so the start is the length before
                        // the append, which is 5 for the prefix. The end is the length after it,
                        // so only the formatted duration gets the accent colour.
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                ColorCompat.getColor(
                                    binding.timeView.context,
                                    R.color.accent1_daynight
                                )
                            ),
                            spannableStringBuilder.length,
                            spannableStringBuilder.append(
                                DurationFormatter.formatClock(timeMs * 1000)
                            ).length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The text view gets an immutable copy, so the builder is not shared.
                        binding.timeView.text = SpannedString(spannableStringBuilder)
                    }
                }
        }
    }
}
