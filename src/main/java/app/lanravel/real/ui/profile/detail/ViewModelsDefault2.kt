/*
 * Calls storeProducer on every invocation and returns its owner without caching.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefault2(val storeProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = storeProducer()
}
