package app.lanravel.real.ui.live.gift.panel

import android.view.View
import databinding.FragmentLiveGiftPanelBinding

internal object PanelBinder : (View) -> FragmentLiveGiftPanelBinding {
    /**
     * bind throws if the view lacks the layout's required child views.
     */
    override fun invoke(view: View): FragmentLiveGiftPanelBinding = FragmentLiveGiftPanelBinding.bind(view)
}
