/*
 * Holds the selected product composite as a state flow that starts at null.
 */
package productselect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.store.model.ProductComposite

class ProductSelectViewModel: ViewModel() {
    val selectProduct = MutableStateFlow<ProductComposite?>(null)

    fun emitSelectProduct(productComposite: ProductComposite?) {
        // Emission runs in viewModelScope, so it is tied to this view model's lifetime.
        viewModelScope.launch {
            selectProduct.emit(productComposite)
        }
    }
}
