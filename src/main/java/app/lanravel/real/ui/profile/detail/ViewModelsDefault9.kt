/*
 * Yields creation extras: a non-null producer result first, then the owner's defaults when it
 * implements HasDefaultViewModelProviderFactory, finally CreationExtras.Empty.
 */
package app.lanravel.real.ui.profile.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ViewModelsDefault9(val extrasProducer: (() -> CreationExtras?)?, val owner: Lazy<ViewModelStoreOwner>) : () ->
        CreationExtras {
    override fun invoke(): CreationExtras = ((extrasProducer?.invoke()) ?:
    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
    CreationExtras.Empty)
}
