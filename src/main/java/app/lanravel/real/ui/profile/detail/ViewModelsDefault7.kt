/*
 * Invokes storeProducer anew on each call and returns the owner it yields.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefault7(val storeProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = storeProducer()
}
