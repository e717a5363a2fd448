/*
 * Picks creation extras in three steps: the producer's non-null result, else the owner's default
 * extras if it implements HasDefaultViewModelProviderFactory, else CreationExtras.Empty.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ViewModelsDefault4(val extrasProducer: (() -> CreationExtras?)?, val owner: Lazy<ViewModelStoreOwner>) : () ->
        CreationExtras {
    override fun invoke(): CreationExtras = ((extrasProducer?.invoke()) ?:
    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
    CreationExtras.Empty)
}
