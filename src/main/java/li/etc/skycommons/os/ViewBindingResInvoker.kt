/*
 * Wraps a binding factory as a no-argument function that binds to the content view the activity
 * already has, instead of inflating one.
 */
package li.etc.skycommons.os

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.app.Activity

class ViewBindingResInvoker<VB : ViewBinding>(
    private val activity: Activity,
    private val bindingFactory: (view: View) -> VB
) :
    Function0<VB> {
    /**
     * The first child of android.R.id.content is the root of the activity's content layout; if it
     * is absent, this throws rather than binding.
     */
    override fun invoke() = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化"))
        .let { bindingFactory.invoke(it) }
}
