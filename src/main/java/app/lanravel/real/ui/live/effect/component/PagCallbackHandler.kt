/*
 * Hides the play-mode view and flushes it when an animation ends; no action is taken when one
 * starts.
 */
package app.lanravel.real.ui.live.effect.component

import android.view.View

import app.lanravel.real.view.pag.SkyPagView

import app.lanravel.binding.LivePlayModeBinding

class PagCallbackHandler(
    private val binding: LivePlayModeBinding,
) : SkyPagView.PagCallback {
    override fun onStart() = Unit

    override fun onEnd() {
        binding.livePlayModePagView.apply {
            visibility = View.GONE
            flush()
        }
    }
}
