package app.lanravel.real.ui.live.dialog.usercard

import android.view.View
import app.lanravel.real.databinding.DialogLiveUserCardBinding

/**
 * Singleton binder, usable wherever a (View) -> binding function is expected.
 */
internal object UserCardBindingFactory : (View) -> DialogLiveUserCardBinding {
    override fun invoke(view: View): DialogLiveUserCardBinding = DialogLiveUserCardBinding.bind(view)
}
