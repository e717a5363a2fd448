/*
 * Holds a bound view, the item currently playing and a queue of pending items for a
 * lifecycle-aware effect player. Subclasses call attach to bind the view and register as an
 * observer, then drive playback through getQueue, setData and getData, treating a null current
 * item as idle. On destroy, the view, the current item and the queue are all dropped.
 */
package app.lanravel.real.ui.live.effect.component

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.LinkedBlockingQueue

/**
 * 角色
 *   管理效果数据队列 ✅
 *   触发播放下一个 ✅
 *   控制 View 的可见性 ✅
 *   控制数据清除 ✅
 *
 * 流程
 *   收到数据 -> 入队 -> 立刻播放一个
 *
 * 原则
 *   View 层只做展示工作
 *   控制可见性
 *
 */
abstract class BaseEffectComponent<View, Data> : DefaultLifecycleObserver {
    private var view: View? = null

    private var data: Data? = null
    private val queue = LinkedBlockingQueue<Data>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 释放引用
        data = null
        view = null
        getQueue().clear()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 绑定 View
     */
    open fun attach(view: View, lifecycleOwner: LifecycleOwner)
    {
        // Fragment owners are rejected because a fragment's own lifecycle outlives its view, so
        // its view lifecycle owner must be passed instead.
        if (lifecycleOwner is Fragment)
        {
            throw IllegalStateException("错了！Fragment 要用 getViewLifecycleOwner")
        }

        this.view = view
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun getView() = view

    fun setData(data: Data?)
    {
        this.data = data
    }

    fun getData() = data

    open fun getQueue() = queue
}
