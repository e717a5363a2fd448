/*
 * Supplies AppLoadingView through LoadingViewProvider, sized to exactly 36dp and centred by
 * FrameLayout gravity.
 */
package app.lanravel.real.view.loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.imageview.LoadingViewProvider
import app.util2.DimensionUtils

/**
 * App 加载视图的提供者
 *
 * 提供带动画效果的应用加载视图
 */
@Keep
class AppLoadingViewProvider : LoadingViewProvider {
    
    /**
     * 创建加载视图
     *
     * 创建 AppLoadingView 并设置固定大小和居中布局
     */
    override fun createLoadingView(context: Context, container: ViewGroup): View {
        return AppLoadingView(context).apply {
            // Width and height equal the icon's 36dp bounds, so AppLoadingView keeps fitScale at 1
            // and draws the icon at full size.
            layoutParams = FrameLayout.LayoutParams(
                DimensionUtils.dpToPxInt(36),
                DimensionUtils.dpToPxInt(36),
            ).apply {
                gravity = Gravity.CENTER
            }
        }
    }

    override fun progress(progress: Int) {
    }
}
