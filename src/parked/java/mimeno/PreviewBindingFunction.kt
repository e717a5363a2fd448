package mimeno

import android.view.View
import app.lanravel.real.databinding.DialogSelvaViaMimeNoBinding

/**
 * A single shared instance serves as the viewBinding factory for this layout.
 */
object PreviewBindingFunction : (View) -> DialogSelvaViaMimeNoBinding {
    override fun invoke(view: View): DialogSelvaViaMimeNoBinding {
        return DialogSelvaViaMimeNoBinding.bind(view)
    }
}
