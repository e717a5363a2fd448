/*
 * Returns the activity's ViewModelStore when invoked, scoping view models to that activity.
 */
package app.lanravel.real.ui.message.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MessageDetailActivityViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
