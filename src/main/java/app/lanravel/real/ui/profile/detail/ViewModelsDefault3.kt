/*
 * Returns the lazily resolved owner's view-model store; the first call triggers the Lazy's
 * initializer.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelsDefault3(val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
