/*
 * Base for presenters that show queued items one at a time in a single view. data holds the item
 * on screen and is null when idle; queue holds waiting items. attach ties cleanup to the owner's
 * lifecycle.
 */
package app.live.effect

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.LinkedBlockingQueue

abstract class ViewQueuePresenter<View, Data> : DefaultLifecycleObserver {
    var view: View? = null
    var data: Data? = null
    open val queue: LinkedBlockingQueue<Data> = LinkedBlockingQueue()

    open fun attach(view: View, lifecycleOwner: LifecycleOwner) {
        // Fragment owners are rejected; the message asks for the view lifecycle owner instead.
        check(lifecycleOwner !is Fragment) {
            "错了！Fragment 要用 getViewLifecycleOwner"
        }
        this.view = view
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        data = null
        view = null
        queue.clear()
    }
}
