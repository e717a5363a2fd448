/*
 * Binds an existing view to a LiveUserCardBinding and exposes that bind call as a function value.
 */
package app.lanravel.real.ui.live.dialog.usercard

import android.view.View
import app.lanravel.binding.LiveUserCardBinding

internal object UserCardBindingFactory : (View) -> LiveUserCardBinding {
    override fun invoke(view: View): LiveUserCardBinding = LiveUserCardBinding.bind(view)
}
