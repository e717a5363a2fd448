/*
 * Holds a component's view binding from bind until its lifecycle owner reaches onDestroy, then
 * releases it. bind stores the binding and registers the component as a lifecycle observer.
 * onDestroy then calls clearBinding, which posts the null assignment to the main looper, so
 * requireBinding keeps working until that posted action runs.
 */
package app.lanravel.real.ui.base

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.viewbinding.ViewBinding

class BaseContract {
    abstract class ComponentBinding<T : ViewBinding> : DefaultLifecycleObserver {

        object MainThreadPoster {
            private val mainHandler = Handler(Looper.getMainLooper())

            fun postToMain(action: () -> Unit): Boolean =
                mainHandler.post(action)
        }

        private var binding: T? = null

        /**
         * Throws NullPointerException if called before bind or after the posted clear has run, so
         * check hasBinding in code that may run late.
         */
        fun requireBinding(): T = binding!!

        fun hasBinding(): Boolean = binding != null

        open fun bind(binding: T, lifecycleOwner: LifecycleOwner) {
            if (lifecycleOwner is Fragment) {
                // A Fragment's own lifecycle outlives its view, so fragments must pass their view
                // lifecycle owner instead.
                throw IllegalStateException("错了！Fragment 要用 getViewLifecycleOwner")
            }
            this.binding = binding
            lifecycleOwner.lifecycle.addObserver(this)
        }

        open fun clearBinding() {
            // The binding is released on the main thread
            MainThreadPoster.postToMain {
                binding = null
            }
        }

        /**
         * Final, so subclasses change the release step by overriding clearBinding.
         */
        final override fun onDestroy(owner: LifecycleOwner) {
            clearBinding()
        }
    }
}
