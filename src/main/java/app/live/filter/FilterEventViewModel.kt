package app.live.filter

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * These flows keep no replay, so events emitted with no collector are lost. A null value is the
 * picker's "not disclosed" choice.
 */
class FilterEventViewModel : ViewModel() {
    val houseEvent = MutableSharedFlow<Int?>()
    val carEvent = MutableSharedFlow<Int?>()
    val maleSizeEvent = MutableSharedFlow<Int?>()
    val femaleSizeEvent = MutableSharedFlow<List<Int>?>()
    val maritalStatusEvent = MutableSharedFlow<String?>()
}
