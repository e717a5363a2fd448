/*
 * Plays gift confession effects one at a time: enqueue adds a gift and starts playback only when
 * nothing is current, the view's finish callback hides the view and pulls the next item, and hide
 * clears the current item so that the next enqueue restarts the chain.
 */
package app.lanravel.real.ui.live.effect.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.view.live.LiveGiftConfessionView
import app.richtext.LiveEvent

/**
 * 告白效果组件
 */
class EffectConfessionComponent : BaseEffectComponent<LiveGiftConfessionView, LiveEvent.Gift>(){

    /**
     * 播放告白效果
     */
    fun show(data: LiveEvent.Gift){
        getView()?.show(data)
    }

    /**
     * 停止告白效果
     */
    fun hide() {
        getView()?.visibility = View.GONE
        setData(null)
    }

    fun bindComponent(
        view: LiveGiftConfessionView,
        lifecycleOwner: LifecycleOwner
    ) {
        super.attach(view, lifecycleOwner)
        view.visibility = View.GONE
        view.playFinishListener = {
            hide()
            playNext()
        }
    }

    fun playNext() {
        val nextData = getQueue().poll()
        setData(nextData)

        // poll() returns null on an empty queue. A message without confession text is skipped and
        // the next queued message is played.
        if (nextData == null) {
            hide()
            return
        }
        if (nextData.confessionText.isNullOrEmpty()) {
            hide()
            playNext()
            return
        }

        show(nextData)
    }

    fun enqueue(data: LiveEvent.Gift) {
        getQueue().offer(data)
        // The current item is non-null while a gift plays, so a new gift just waits; e.g. with A
        // playing, enqueue(B) leaves B queued until A's finish callback calls playNext.
        if (getData() == null) {
            playNext()
        }
    }
}
