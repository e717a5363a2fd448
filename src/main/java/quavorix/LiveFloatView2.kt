/*
 * View contract: binds a LiveFloatModel and reports when its playback finishes.
 */
package quavorix

import android.view.View

interface LiveFloatView2 {
    /**
     * 绑定数据
     *
     * @param model 浮窗数据
     */
    fun bind(model: LiveFloatModel): Boolean

    fun setOnPlayFinishListener(listener: ((View) -> Unit)?)
}
