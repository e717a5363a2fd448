package app.dialog2

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding 观察者
 *
 * 用于 Lifecycle 的注册，并在生命周期结束时释放 ViewBinding 的引用
 */
abstract class ViewBindingObserver<T : ViewBinding> : DefaultLifecycleObserver {

    /**
     * ViewBinding
     */
    private var binding: T? = null

    /**
     * 生命周期结束时清空绑定
     */
    final override fun onDestroy(owner: LifecycleOwner) {
        clearBinding()
    }

    /**
     * 是否已绑定视图
     *
     * @return true 已绑定，false 未绑定
     */
    fun hasBinding() = binding != null

    /**
     * 获取 ViewBinding
     *
     * @return 不为 null 的绑定
     */
    fun requireBinding(): T = binding!!

    /**
     * 清空绑定（在主线程异步执行）
     */
    open fun clearBinding() {
        // The binding is cleared through a posted action, not at once. Until the main looper runs
        // it, hasBinding stays true and requireBinding still returns the old binding.
        MainThread.postToMain {
            binding = null
        }
    }

    /**
     * 绑定 ViewBinding，与 View 生命周期同步，自动释放
     *
     * @param binding T : ViewBinding 实例
     * @param lifecycleOwner LifecycleOwner : View所属 LifecycleOwner
     */
    open fun bind(
        binding: T,
        lifecycleOwner: LifecycleOwner
    ) {
        // Passing a Fragment throws IllegalStateException. Its view lifecycle owner has to be used
        // instead.
        check(lifecycleOwner !is Fragment) {
            "错了！Fragment 要用 getViewLifecycleOwner"
        }
        this.binding = binding
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 在主线程执行某个行为
     * @property mainHandler Handler
     */
    object MainThread {
        /**
         * Tied to the main looper, so posted actions run on the main thread whatever thread posts
         * them.
         */
        private val mainHandler = Handler(Looper.getMainLooper())


        /**
         * 异步执行
         * @param action 主线程需要执行的动作
         */
        fun postToMain(action: () -> Unit): Boolean {
            return mainHandler.post {
                action()
            }
        }
    }
}
