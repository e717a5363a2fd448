/*
 * Plays full-screen PAG effects on the binding's livePlayModePagView: hat fight entry, PK fight
 * and PK entry. bind installs a callback that hides and flushes the view when an effect ends. Each
 * play method stops whatever is running, makes the view visible, sets its asset path and plays it.
 * clearBinding stops playback and frees the view's cache before the binding is released. The play
 * methods reach the view through requireBinding, so they belong between bind and clearBinding.
 */
package app.live.effect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.LivePlayModeBinding
import app.lanravel.real.view.pag.SkyPagView

class LiveEffectPresenter : ViewBindingObserver<LivePlayModeBinding>() {

    override fun bind(binding: LivePlayModeBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.livePlayModePagView.pagCallback = object : SkyPagView.PagCallback {
            // Runs after every effect, so the view is hidden between plays.
            override fun onEnd() {
                binding.livePlayModePagView.run {
                    visibility = View.GONE
                    flush()
                }
            }

            override fun onStart() {
            }
        }
    }

    fun playHatFightEnter() {
        // Stopping first lets a new effect cut off one still playing.
        this.requireBinding()
            .livePlayModePagView
            .stop()

        this.requireBinding()
            .livePlayModePagView
            .apply {
                visibility = View.VISIBLE
                // The path is assigned only when it differs, so replaying the same effect does not
                // reset the loaded file.
                if (path != "assets://live_hat_fight_enter_effect.pag") {
                    path = "assets://live_hat_fight_enter_effect.pag"
                }
                play()
            }
    }


    fun playPkFightEffect() {
        this.requireBinding()
            .livePlayModePagView
            .stop()

        this.requireBinding()
            .livePlayModePagView
            .apply {
                visibility = View.VISIBLE
                if (path != "assets://live_pk_fight_effect.pag") {
                    path = "assets://live_pk_fight_effect.pag"
                }
                play()
            }
    }

    fun playPkEnterEffect() {
        this.requireBinding()
            .livePlayModePagView
            .stop()

        this.requireBinding()
            .livePlayModePagView
            .apply {
                visibility = View.VISIBLE
                if (path != "assets://live_pk_enter_effect.pag") {
                    path = "assets://live_pk_enter_effect.pag"
                }
                play()
            }
    }

    /**
     * Stop and freeCache run before super.clearBinding, while requireBinding can still reach the
     * view.
     */
    override fun clearBinding() {
        this.requireBinding()
            .livePlayModePagView
            .stop()

        this.requireBinding()
            .livePlayModePagView
            .freeCache()
        super.clearBinding()
    }

    companion object
}
