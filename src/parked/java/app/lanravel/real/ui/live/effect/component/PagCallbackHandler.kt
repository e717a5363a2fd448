package app.lanravel.real.ui.live.effect.component

import android.view.View

import app.lanravel.real.view.pag.SkyPagView

import h4.PlayModeBinding

class PagCallbackHandler(
    private val binding: PlayModeBinding,
) : SkyPagView.Callback {
    override fun onAnimationStart() = Unit

    /**
     * This hides the view after each effect. Every show call makes it visible again.
     */
    override fun onAnimationEnd() {
        binding.livePlayModePagView.apply {
            visibility = View.GONE
            flush()
        }
    }
}
