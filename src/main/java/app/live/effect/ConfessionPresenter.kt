/*
 * Plays gift confessions one at a time. enqueue starts playback only when data is null. playNext
 * pulls the next gift with confession text into data. The view's finish listener hides the view
 * and advances. If no view is bound, showConfession does nothing but data stays set, so later
 * gifts only queue.
 */
package app.live.effect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.view.live.LiveGiftConfessionView
import app.richtext.LiveEvent

class ConfessionPresenter : ViewQueuePresenter<LiveGiftConfessionView, LiveEvent.Gift>() {


    fun hide() {
        view?.visibility = View.GONE
        data = null
    }

    fun showConfession(gift: LiveEvent.Gift) {
        view?.show(gift)
    }

    fun bind(view: LiveGiftConfessionView, lifecycleOwner: LifecycleOwner) {
        attach(view, lifecycleOwner)
        view.visibility = View.GONE
        view.playFinishListener = {
            hide()
            playNext()
        }
    }

    fun playNext() {
        var g = queue.poll()
        // Gifts with null or empty confessionText are polled and discarded, never shown.
        while (g != null && g.confessionText.isNullOrEmpty()) {
            g = queue.poll()
        }
        data = g
        // Gifts without confession text are skipped; hide() runs only when the queue is empty.
        if (g == null) {
            hide()
            return
        }
        showConfession(g)
    }

    fun enqueue(gift: LiveEvent.Gift) {
        queue.offer(gift)
        // While a confession plays, data is non-null, so the gift waits for the finish listener's
        // playNext.
        if (data == null) {
            playNext()
        }
    }
}
