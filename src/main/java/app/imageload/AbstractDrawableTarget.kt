package app.imageload

import android.graphics.drawable.Drawable
import android.view.View

import app.lanravel.real.R

import java.lang.ref.WeakReference

import kotlinx.coroutines.Job

/**
 * 抽象基类：持有 View 弱引用 + 协程 Job 管理（挂启动时 cancel[View 无关], 从窗口分离时 cancel [View 有关]）
 *
 * @param T 具体的 View 类型
 * @param view 目标 View（通过 WeakReference 引用，防止内存泄漏）
 */
abstract class AbstractDrawableTarget<T : View>(view: T) : DrawableTarget {

    /** 目标 View 的弱引用 */
    protected val viewRef = WeakReference(view)
    
    /** 获取 View，如果已被回收则返回 null */
    val view: T?
        get() = viewRef.get()

    /** 开始加载时调用：如果有正在进行的任务先取消 */
    override fun onStart(placeholder: Drawable?) {
        // Any earlier job on the same View is cancelled before the new load begins.
        cancelJob()
        super.onStart(placeholder)
    }

    //-------------[以下是设置或取消与Job从View生命周期绑定]-----------------------
    /** 关联一个协程 Job，用于 View 从窗口分离时自动取消协程 */
    fun setJob(job: Job) {
        // Does nothing once the View is collected. The job lives in a canceller kept in the View's
        // tag, so every target of that View shares it.
        view?.let {
            ViewJobCanceller.getOrCreate(it, R.id.drawable_loader_job).setJob(job)
        }
    }

    /** 取消当前的协程任务 */
    fun cancelJob() {
        view?.let {
            ViewJobCanceller.getOrCreate(it, R.id.drawable_loader_job).cancelJob()
        }
    }
}
