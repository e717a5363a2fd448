/*
 * Wraps a binding factory as a no-argument function that inflates a new binding from the
 * activity's layout inflater on each call.
 */
package li.etc.skycommons.os

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import android.app.Activity

class ViewBindingInvoker<VB : ViewBinding>(
    private val bindingFactory: (inflater: LayoutInflater) -> VB,
    private val activity: Activity
) :
    Function0<VB> {
    override fun invoke() = bindingFactory.invoke(activity.layoutInflater)
}
