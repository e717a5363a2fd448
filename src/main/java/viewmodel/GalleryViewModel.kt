package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Steps of the register editor: the saved basic profile leads to the gallery, and the gallery
 * (saved or skipped) completes the registration.
 */
class GalleryViewModel : ViewModel() {

    val showGalleryFragmentEvent = MutableSharedFlow<Unit>()
    val registerInfoCompleteEvent = MutableSharedFlow<Unit>()

    fun refresh() {
        viewModelScope.launch {
            showGalleryFragmentEvent.emit(Unit)
        }
    }

    fun nextStep() {
        viewModelScope.launch {
            registerInfoCompleteEvent.emit(Unit)
        }
    }
}
