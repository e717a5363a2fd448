/*
 * Plays one of three bundled PAG assets on the play-mode binding's view when asked. bindComponent
 * must run first so that requireBinding succeeds and PagCallbackHandler hides the view when an
 * animation ends. Each show method stops the view, makes it visible, sets the path only when it
 * differs, then plays. clearBinding stops and frees the view before the binding is released.
 */
package app.lanravel.real.ui.live.effect.component

import android.view.View

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.ui.base.BaseContract

import app.lanravel.binding.LivePlayModeBinding

class EffectPlayModeComponent : BaseContract.ComponentBinding<LivePlayModeBinding>() {
    fun bindComponent(binding: LivePlayModeBinding, lifecycleOwner: LifecycleOwner) {
        bind(binding, lifecycleOwner)
        binding.livePlayModePagView.pagCallback = PagCallbackHandler(binding)
    }

    fun showEnterEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            // The path is set only when it differs, so replaying the same effect keeps the loaded
            // asset.
            if (path != "assets://live_hat_fight_enter_effect.pag") {
                setPath("assets://live_hat_fight_enter_effect.pag")
            }
            playPag()
        }
    }

    fun showPkFightEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            if (path != "assets://live_pk_fight_effect.pag") {
                setPath("assets://live_pk_fight_effect.pag")
            }
            playPag()
        }
    }

    fun showPkEnterEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            if (path != "assets://live_pk_enter_effect.pag") {
                setPath("assets://live_pk_enter_effect.pag")
            }
            playPag()
        }
    }

    override fun clearBinding() {
        // This needs the binding, so it runs before super.clearBinding.
        requireBinding().livePlayModePagView.apply {
            stop()
            freeCache()
        }
        super.clearBinding()
    }

    companion object
}
