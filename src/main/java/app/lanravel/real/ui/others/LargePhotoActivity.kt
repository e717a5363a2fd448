/*
 * Shows a single image full screen, with an animated enter and exit and a pull-down to dismiss.
 * start3 passes the image info under "LARGE_DRAWEE_INFO", and onCreate reads it, loads it into the
 * image view and runs the enter transition from its rect and height. A back press, a tap or a
 * finished pull-down all run one callback, which fades the background and starts the exit
 * transition. The activity finishes only when the exit animation listener fires.
 */
package app.lanravel.real.ui.others

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Interpolator
import app.lanravel.real.R
import androidx.activity.OnBackPressedCallback
import app.lanravel.binding.LargeImageTransitionBinding
import androidx.appcompat.app.AppCompatActivity
import app.imageview.ImageInfo
import app.imageview.SwipeDismissListener
import app.bitmap.codec.setWindowInsetsListener
import kotlin.math.max
import kotlin.math.min
import li.etc.widget.largedraweeview.TransitionLayout
import app.support.WindowUtils
import androidx.core.view.WindowInsetsCompat

/**
 * 浏览大图
 */
class LargePhotoActivity : AppCompatActivity(R.layout.activity_large_photo) {

  // 绑定构造方法中设置的内容布局根视图
  private val binding: LargeImageTransitionBinding by
      lazy(LazyThreadSafetyMode.NONE) {
        // The first child exists only after super.onCreate has applied the layout from the
        // constructor, so the binding must be read after that.
        val childAt =
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                ?: throw IllegalArgumentException(
                    "viewBindingRes \u9700\u8981\u7528 Activity(@LayoutRes int contentLayoutId) \u6784\u9020\u65b9\u6cd5\u521d\u59cb\u5316")
        LargeImageTransitionBinding.bind(childAt)
      }

  /**
   * Assigned in onCreate; code after a failed read returns early and never reads it.
   */
  private lateinit var draweeInfo: ImageInfo

  companion object {

    // 定义一个伴生对象（companion object）来持有静态方法（类似于Java中的static方法）
    fun start3(
      context: Context,
      info: ImageInfo,
    ) {
      val intent = Intent(context, LargePhotoActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      // The key must match the getParcelableExtra call in onCreate.
      intent.putExtra("LARGE_DRAWEE_INFO", info)
      context.startActivity(intent)
    }
  }

  override fun finish() {
    // Removing the system close animation leaves only the TransitionLayout exit animation visible.
    super.finish()
    // 关闭默认动画
    @Suppress("DEPRECATION")
    overridePendingTransition(0, 0)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 关闭默认动画
    @Suppress("DEPRECATION")
    overridePendingTransition(0, 0)

    // 设置沉浸式全屏
    setupWindow(window)

    try {
      // A missing extra makes requireNotNull throw; the activity then finishes without setting up
      // any view.
      draweeInfo = requireNotNull(intent.getParcelableExtra("LARGE_DRAWEE_INFO"))
    } catch (e: Exception) {
      finish()
      return
    }

    binding.imageView.apply {
      // A tap exits the same way as a back press.
      setOnClickListener { backPressedCallback.handleOnBackPressed() }

      setPullDownListener(
          object : SwipeDismissListener {
            override fun onSwipeProgress(percent: Float) {
              // Keeps the background at least 0.4 opaque while dragging. For example, percent 0.1
              // gives 0.4, and 1.5 gives 1.
              val alpha = min(max(0.4f, percent), 1f)
              binding.backgroundView.alpha = alpha
            }

            override fun onDismiss() = backPressedCallback.handleOnBackPressed()
          })

      // Loading happens after the listeners are attached.
      loadInfo(draweeInfo)
    }

    binding.transitionLayout.apply {
      // finish() waits for the exit animation to end.
      setExitAnimationListener { finish() }
      // The enter animation starts from the rect and height stored on the image info.
      enterFrom(draweeInfo.rect, draweeInfo.height)
      setInterpolatorProvider(
          object : TransitionLayout.InterpolatorProvider {
            override fun getExitInterpolator(): Interpolator {
              return FastOutSlowInInterpolator()
            }

            override fun getEnterInterpolator(): Interpolator {
              return LinearOutSlowInInterpolator()
            }
          })
    }

    // 背景渐显动画
    binding.backgroundView.animate().alpha(1f).setDuration(300).start()

    // Tied to this activity's lifecycle and enabled from the start, so it replaces the default
    // back behaviour.
    onBackPressedDispatcher.addCallback(this, backPressedCallback)
  }

  // 窗口获得焦点时
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // System bars are set up again whenever focus returns, as well as once in setupWindow.
    if (hasFocus) {
      WindowUtils.setupSystemBars(window)
    }
  }

  private fun setupWindow(window: Window) {
    WindowUtils.setupSystemBars(window)
    binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
      val statusBarSize = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    }
  }

  // 返回事件处理
  private val backPressedCallback =
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          binding.backgroundView.animate().alpha(0f).setDuration(300).start()
          binding.imageView.prepareExit()
          // Unlike the gallery, exit takes no target rect. The listener set in onCreate calls
          // finish when it ends.
          binding.transitionLayout.exit()
        }
      }
}
