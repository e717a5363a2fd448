/*
 * Gives out ViewModelStoreOwner values held in a Lazy and builds ViewModelLazy delegates for a
 * fragment. Each owner helper reads lazy.value, which runs the initializer on the first read.
 * createViewModelLazy hands the store, factory and extras producers to ViewModelLazy, which
 * creates or fetches the ViewModel on first access.
 */
package fragments.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelDelegates {
    fun unwrapLazy(lazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = lazy.value
    fun unwrapLazyValue(lazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = lazy.value

    fun viewModelOf(lazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = unwrapLazy(lazy)

    fun viewModelOfLazy(lazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = unwrapLazyValue(lazy)

    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> {
        // When factoryProducer is null, the fragment's default factory is used instead, and it is
        // read only when the delegate resolves.
        val factory = factoryProducer ?: { fragment.defaultViewModelProviderFactory }
        return ViewModelLazy(viewModelClass, storeProducer, factory, extrasProducer)
    }
}
