/*
 * Function object that binds an existing view through UserSelectBinding.bind.
 */
package app.lanravel.real.ui.live.gift.panel

import android.view.View
import app.lanravel.binding.UserSelectBinding

internal object PanelBinder : (View) -> UserSelectBinding {
    override fun invoke(view: View): UserSelectBinding = UserSelectBinding.bind(view)
}
