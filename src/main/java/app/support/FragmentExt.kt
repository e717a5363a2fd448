/*
 * Small Fragment extensions: a FragmentHelper built on a FragmentManager, a check for a live view
 * lifecycle, and a ViewBindingProperty created from a bind function.
 */
package app.support

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * A new FragmentHelper is created on every call.
 */
fun FragmentManager.fragmentHelper (): FragmentHelper = FragmentHelper.from(this)

fun Fragment.hasViewLifecycleOwner(): Boolean {
    // The LiveData holds a value only while the fragment's view exists, from the moment
    // onCreateView returns a view until onDestroyView.
    return this.viewLifecycleOwnerLiveData.value != null
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ViewBindingProperty<T> {
    return ViewBindingProperty(this, bind)
}
