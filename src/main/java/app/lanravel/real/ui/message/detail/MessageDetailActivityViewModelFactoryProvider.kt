/*
 * Returns the activity's default ViewModel factory, read each time it is invoked rather than once
 * at construction.
 */
package app.lanravel.real.ui.message.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MessageDetailActivityViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
