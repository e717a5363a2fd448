/*
 * Builds the chat view binding from the first child of the activity's content frame, the view
 * placed there when the content layout was set.
 */
package app.lanravel.real.ui.message.detail

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.lanravel.binding.ChatFragmentBinding

internal class MessageDetailActivityBindingProvider(
    private val activity: MessageDetailActivity,
) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        // getChildAt gives null when no content view exists yet, so binding before the layout is
        // set ends in the exception below.
        val root =
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        return ChatFragmentBinding.bind(root)
    }
}
