package app.imageload

import android.view.View

import kotlinx.coroutines.Job

/**
 * Job 与 View 生命周期绑定工具类
 * 
 * 功能：
 * 1. 将协程 Job 与 View 的生命周期绑定
 * 2. View 从窗口分离时自动取消 Job
 * 3. 防止协程在 View 被回收后继续执行导致内存泄漏
 * 
 * 使用 Tag 机制避免重复创建监听器，一个 View 只会创建一个实例
 */
class ViewJobCanceller : View.OnAttachStateChangeListener {

    /** 关联的协程 Job */
    private var job: Job? = null

    /** 取消并清空 Job */
    fun cancelJob() {
        // The job is cleared after cancelling, so repeated calls are no-ops.
        job?.cancel()
        job = null
    }

    /** View 附加到窗口时回调（当前实现为空） */
    override fun onViewAttachedToWindow(v: View) = Unit

    /** View 从窗口分离时自动取消 Job */
    override fun onViewDetachedFromWindow(v: View) {
        // The listener stays registered after detach, so the same canceller can hold a new job
        // after reattach.
        cancelJob()
    }

    /** 关联协程 Job */
    fun setJob(job: Job) {
        // The stored job is replaced without cancelling the old one; onStart cancels beforehand.
        this.job = job
    }

    companion object {
        /**
         * 获取或创建 ViewJobCanceller
         * 
         * 使用 View 的 Tag 存储实例，避免重复创建监听器
         * 
         * @param view 目标 View
         * @param tagKey Tag 的 key（使用资源 ID 避免冲突）
         * @return ViewJobCanceller 实例
         */
        fun getOrCreate(view: View, tagKey: Int): ViewJobCanceller {
            // 先检查是否已存在
            val instance = view.getTag(tagKey) as? ViewJobCanceller
            // Fast path without locking. The tag is checked again inside the lock before anything
            // is created.
            if (instance != null) return instance

            // 使用同步块保证线程安全（防止并发创建）
            return synchronized(this) {
                (view.getTag(tagKey) as? ViewJobCanceller) ?: run {
                    // The listener is registered only when the canceller is created, so each View
                    // and key gets it once.
                    ViewJobCanceller().also {
                        view.addOnAttachStateChangeListener(it)
                        view.setTag(tagKey, it)
                    }
                }
            }
        }
    }
}
