package app.lanravel.real.ui.live.effect.component

import android.view.View

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.ui.base.BaseContract

import h4.PlayModeBinding

class EffectPlayModeComponent : BaseContract.ComponentBinding<PlayModeBinding>() {
    fun bindComponent(binding: PlayModeBinding, lifecycleOwner: LifecycleOwner) {
        bind(binding, lifecycleOwner)
        binding.livePlayModePagView.setPagCallback(PagCallbackHandler(binding))
    }

    fun showEnterEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            // stop() makes a repeat call restart from the start. setPath is skipped when this
            // asset is already loaded.
            if (path != "assets://live_hat_fight_enter_effect.pag") {
                setPath("assets://live_hat_fight_enter_effect.pag")
            }
            startPlay()
        }
    }

    fun showPkFightEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            if (path != "assets://live_pk_fight_effect.pag") {
                setPath("assets://live_pk_fight_effect.pag")
            }
            startPlay()
        }
    }

    fun showPkEnterEffect() {
        requireBinding().livePlayModePagView.apply {
            stop()
            visibility = View.VISIBLE
            if (path != "assets://live_pk_enter_effect.pag") {
                setPath("assets://live_pk_enter_effect.pag")
            }
            startPlay()
        }
    }

    /**
     * The view is released before super clears the binding, because requireBinding cannot reach it
     * afterwards.
     */
    override fun clearBinding() {
        requireBinding().livePlayModePagView.apply {
            stop()
            freeCache()
        }
        super.clearBinding()
    }

    companion object
}
