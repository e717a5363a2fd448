/*
 * Wraps the binding's bind call in a function object from a View to its binding, so it can be
 * passed wherever such a function is expected.
 */
package mimeno

import android.view.View
import app.lanravel.binding.LiveEffectFullScreenBinding

object PreviewBindingFunction : (View) -> LiveEffectFullScreenBinding {
    override fun invoke(view: View): LiveEffectFullScreenBinding {
        return LiveEffectFullScreenBinding.bind(view)
    }
}
