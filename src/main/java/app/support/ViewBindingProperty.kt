package app.support

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.dialog2.ViewBindingObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on first read and keeps the binding until the view lifecycle ends.
 */
class ViewBindingProperty<T : ViewBinding>(
    private val fragment: Fragment,
    private val binder: (View) -> T
) : ViewBindingObserver<T>(), ReadOnlyProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = fragment.requireView()
        // A binding of an earlier view (cleared only by a posted action) is replaced.
        if (hasBinding() && requireBinding().root === view) {
            return requireBinding()
        }
        return binder(view).also { bind(it, fragment.viewLifecycleOwner) }
    }
}
