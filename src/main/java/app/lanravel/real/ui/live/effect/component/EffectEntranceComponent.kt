/*
 * Plays entrance effects one at a time from the inherited queue, showing each only after its text
 * background image has loaded. enqueue starts playback when no item is current. show builds the
 * image URL and request, loads the image in a coroutine tied to the view tree's lifecycle, then
 * makes the view visible and starts the entrance. The view's finish callback hides it and pulls
 * the next item.
 */
package app.lanravel.real.ui.live.effect.component

import app.image.WebUrlBuilder.ImageUrlHelper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.view.live.LiveEffectEntranceView
import com.facebook.imagepipeline.request.ImageRequest
import download.ImageEffectLoader
import kotlinx.coroutines.launch
import app.decor.DecorationWidget

/**
 * 进场效果组件
 */
class EffectEntranceComponent : BaseEffectComponent<LiveEffectEntranceView, DecorationWidget.Entrance>() {

    private val imageLoader = ImageEffectLoader()

    /**
     * 播放进场效果，背景图加载完成后再显示
     */
    fun show(data: DecorationWidget.Entrance) {
        val imageUrl = ImageUrlHelper.buildUrl(data.textBackgroundImageUuid)
        val imageRequest = ImageRequest.fromUri(imageUrl)
        val lifecycleScope = getView()?.findViewTreeLifecycleOwner()?.lifecycleScope
        // Without a URL, a request or a view tree owner, the effect is dropped and data cleared.
        // The queue advances here only when a view tree owner exists.
        if (imageUrl.isNullOrEmpty() || imageRequest == null || lifecycleScope == null) {
            hide()
            if (lifecycleScope != null) playNext()
            return
        }

        // The coroutine is cancelled with the view tree owner's lifecycle, and getView is read
        // again after loading because onDestroy can clear the view while the image loads.
        lifecycleScope.launch {
            imageLoader.load(imageUrl, imageRequest)
            getView()?.let {
                it.visibility = View.VISIBLE
                it.showEntrance(data)
            }
        }
    }

    /**
     * 停止进场效果
     */
    fun hide() {
        // INVISIBLE keeps the view's layout space, unlike the GONE set at binding; clearing the
        // data marks the component idle so the next enqueue starts playback.
        getView()?.visibility = View.INVISIBLE
        setData(null)
    }

    fun bindComponent(
        view: LiveEffectEntranceView,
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

        if (nextData == null) {
            hide()
            return
        }

        show(nextData)
    }

    fun enqueue(data: DecorationWidget.Entrance) {
        getQueue().offer(data)
        if (getData() == null) {
            playNext()
        }
    }
}
