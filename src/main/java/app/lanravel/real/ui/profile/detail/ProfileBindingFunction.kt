/*
 * Stateless function that binds an already inflated view to ProfileSettingsBinding, for code
 * expecting a view-to-binding lambda.
 */
package app.lanravel.real.ui.profile.detail

import android.view.View
import app.lanravel.binding.ProfileSettingsBinding

object ProfileBindingFunction : (View) -> ProfileSettingsBinding {
    override fun invoke(view: View): ProfileSettingsBinding {
        return ProfileSettingsBinding.bind(view)
    }
}
