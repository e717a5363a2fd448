/*
 * Returns owner.value.viewModelStore; the Lazy owner is resolved only when this is first called.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelsDefault8(val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
