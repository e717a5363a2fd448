package app.lanravel.real.ui.profile.detail

import android.view.View
import databinding.FragmentProfileBinding

object ProfileBindingFunction : (View) -> FragmentProfileBinding {
    override fun invoke(view: View): FragmentProfileBinding {
        // The view must already hold the profile layout, or bind throws.
        return FragmentProfileBinding.bind(view)
    }
}
