/*
 * Shows decoration entrance effects one at a time from a queue. enqueue starts playback only when
 * data is null. playNext polls the next entrance into data and calls show. show builds a cover
 * URL, preloads it with ImageEffectLoader in the view tree's lifecycleScope, then makes the view
 * visible and plays the entrance. The view's finish listener hides it and calls playNext, so each
 * entrance starts after the previous one ends.
 */
package app.live.effect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.decor.DecorationWidget
import app.image.WebUrlBuilder
import app.lanravel.real.view.live.LiveEffectEntranceView
import com.facebook.imagepipeline.request.ImageRequest
import download.ImageEffectLoader
import kotlinx.coroutines.launch

class EffectEntrancePresenter : ViewQueuePresenter<LiveEffectEntranceView, DecorationWidget.Entrance>() {
    private val loader = ImageEffectLoader()

    fun hide() {
        view?.visibility = View.INVISIBLE
        data = null
    }

    fun show(entrance: DecorationWidget.Entrance) {
        val bgUrl = entrance.textBackgroundImageUuid
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildCoverUrl(bgUrl)
        val request = ImageRequest.fromUri(imageUrl)
        val lifecycleOwner = view?.findViewTreeLifecycleOwner()
        val scope = lifecycleOwner?.lifecycleScope

        // Any missing piece drops this entrance. With a view tree owner the next queued one is
        // played; without one, queued entrances wait for the next enqueue.
        if (imageUrl.isNullOrEmpty() || request == null || scope == null) {
            hide()
            if (scope != null) playNext()
            return
        }
        // view is read again after the load suspends, since onDestroy may have set it to null by
        // then.
        scope.launch {
            loader.load(imageUrl, request)
            view?.apply {
                visibility = View.VISIBLE
                showEntrance(entrance)
            }
        }
    }

    fun bind(view: LiveEffectEntranceView, lifecycleOwner: LifecycleOwner) {
        attach(view, lifecycleOwner)
        // The view starts GONE, but hide later sets INVISIBLE, so after the first entrance the
        // view keeps its layout space.
        view.visibility = View.GONE
        view.playFinishListener = {
            hide()
            playNext()
        }
    }

    fun playNext() {
        // data is set before show, so an enqueue arriving during the image load only queues.
        val data = queue.poll()
        this.data = data
        if (data != null) {
            show(data)
        } else {
            hide()
        }
    }

    fun enqueue(data: DecorationWidget.Entrance) {
        queue.offer(data)
        if (this.data == null) {
            playNext()
        }
    }
}
