/*
 * Shows a full-screen, swipeable pager of images taken from the intent, starting at a given
 * position. onCreate reads the list and position, builds the pager and indicator, runs the enter
 * transition from the chosen image's rect and height, and fades the background in. A back press, a
 * tap on a page or a finished pull-down all run the same back callback. That callback fades the
 * background, prepares the visible page's view and starts the exit transition. The activity
 * finishes only when the exit animation listener fires. currentPosition is shared state: page
 * selection writes it, and the exit path reads it to pick the rect and the cached view.
 */
package app.lanravel.real.ui.others

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import app.lanravel.real.R
import androidx.activity.OnBackPressedCallback
import app.lanravel.binding.ImagePagerBinding
import androidx.appcompat.app.AppCompatActivity
import app.imageview.ImageInfo
import app.imageview.SwipeDismissListener
import app.bitmap.codec.setWindowInsetsListener
import androidx.viewpager.widget.PagerAdapter
import kotlin.math.max
import kotlin.math.min
import li.etc.widget.largedraweeview.LargeDraweeView
import li.etc.widget.largedraweeview.TransitionLayout
import app.support.WindowUtils
import androidx.core.view.WindowInsetsCompat

class LargeGalleryActivity : AppCompatActivity(R.layout.activity_large_gallery) {

  // region 视图绑定
  // 绑定构造方法中设置的内容布局根视图
  private val binding: ImagePagerBinding by
      lazy(LazyThreadSafetyMode.NONE) {
        // The content frame only has a first child after super.onCreate has applied the layout
        // passed to the AppCompatActivity constructor, so the binding must not be read before
        // then.
        val childAt =
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                ?: throw IllegalArgumentException(
                    "viewBindingRes \u9700\u8981\u7528 Activity(@LayoutRes int contentLayoutId) \u6784\u9020\u65b9\u6cd5\u521d\u59cb\u5316")
        ImagePagerBinding.bind(childAt)
      }

  private val pagerAdapter by lazy(LazyThreadSafetyMode.NONE) { PhotoPagerAdapter() }

  /**
   * Assigned once in onCreate; nothing after a failed read may touch it, which is why onCreate
   * returns right after finish().
   */
  private lateinit var largeDraweeInfoList: List<ImageInfo>
  /**
   * Index into largeDraweeInfoList: it starts at the intent value and then follows onPageSelected.
   */
  private var currentPosition = 0
  // endregion

  override fun finish() {
    // Passing 0, 0 removes the system close animation, so only the TransitionLayout exit animation
    // is seen.
    super.finish()
    // 关闭默认动画
    @Suppress("DEPRECATION") overridePendingTransition(0, 0)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 关闭默认动画
    @Suppress("DEPRECATION") overridePendingTransition(0, 0)

    // 设置沉浸式全屏
    setupWindow(window)

    // 获取参数
    try {
      // A missing list makes requireNotNull throw; the catch then finishes the activity before any
      // view is set up.
      largeDraweeInfoList = requireNotNull(intent.getParcelableArrayListExtra("bundle_list"))
      currentPosition = intent.getIntExtra("bundle_position", 0)
    } catch (e: Exception) {
      finish()
      return
    }

    // 初始化视图
    setupViewPager()
    // Reads largeDraweeInfoList[currentPosition], so it needs the intent values read above.
    setupTransitionLayout()

    // 背景渐显动画
    binding.backgroundView.animate().alpha(1.0f).setDuration(300).start()

    // The callback is enabled from the start, so it takes every back press in place of the default
    // finish, and it is tied to this activity's lifecycle.
    onBackPressedDispatcher.addCallback(this, backPressedCallback)
  }

// region 沉浸式全屏
  // 窗口获得焦点时设置全屏参数
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // System bars are set up again each time the window regains focus, not only once in
    // setupWindow.
    if (hasFocus) {
      WindowUtils.setupSystemBars(window)
    }
  }

  // 设置沉浸式全屏
  private fun setupWindow(window: Window) {
    // 设置窗口参数
    WindowUtils.setupSystemBars(window)
    // 设置指示器底部边距
    binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
      val statusBarSize = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
      val navigationBarSize = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

      val indicatorView = binding.indicatorView
      val params = indicatorView.layoutParams as ViewGroup.MarginLayoutParams
      // The navigation bar's bottom inset becomes the indicator's bottom margin. For example, a 48
      // px inset gives bottomMargin 48, which lifts the indicator above the bar.
      params.bottomMargin = navigationBarSize
      indicatorView.layoutParams = params
    }
  }
// endregion

  /** 大图过渡动画 */
  private fun setupTransitionLayout() {
    val drawee = largeDraweeInfoList[currentPosition]
    binding.transitionLayout.apply {
      // finish() runs here, after the exit animation, not in the back callback.
      setExitAnimationListener { finish() }
      enterFrom(drawee.rect, drawee.height)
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
  }

  // ViewPager 初始化
  private fun setupViewPager() {
    // Keeps currentPosition on the visible page, so the exit goes to that image's rect.
    binding.viewPager.addOnPageChangeListener(
        object : ViewPager.SimpleOnPageChangeListener() {
          override fun onPageSelected(position: Int) {
            currentPosition = position
          }
        })
    binding.viewPager.adapter = pagerAdapter
    binding.indicatorView.setViewPager(binding.viewPager)
    // Hidden for zero or one image, visible for two or more.
    binding.indicatorView.visibility = if (largeDraweeInfoList.size <= 1) View.GONE else View.VISIBLE
    // Set after the adapter is attached, so the pager can move to that page.
    binding.viewPager.currentItem = currentPosition
  }

  // 返回事件处理
  private val backPressedCallback =
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          binding.backgroundView.animate().alpha(0f).setDuration(300).start()
          // Takes the visible page's view from viewCache before the exit transition starts.
          pagerAdapter.getViewAt(currentPosition).prepareExit()
          val drawee = largeDraweeInfoList[currentPosition]
          binding.transitionLayout.exitTo(drawee.rect, drawee.height)
        }
      }

  /** PagerAdapter */
  inner class PhotoPagerAdapter : PagerAdapter() {
    /**
     * Maps position to view. Entries are added in instantiateItem and removed in destroyItem, so
     * it holds only the pages the ViewPager keeps.
     */
    val viewCache = SparseArray<LargeDraweeView>()

    override fun getCount(): Int {
      // Both branches give the list size; an empty list gives 0 pages.
      return if (largeDraweeInfoList.isEmpty()) {
        0
      } else {
        largeDraweeInfoList.size
      }
    }

    override fun isViewFromObject(view: View, targetObject: Any): Boolean {
      // instantiateItem returns the view itself as the page key, so an identity check is enough.
      return view === targetObject
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val context = container.context
      val view = View.inflate(context, R.layout.include_large_drawee_view, null) as LargeDraweeView
      view.setInternalLoadingEnable(true)
      view.setPullDownGestureEnable(true)
      // A tap starts the same exit path as a back press.
      view.setOnClickListener { backPressedCallback.handleOnBackPressed() }
      view.setPullDownListener(
          object : SwipeDismissListener {
            override fun onSwipeProgress(percent: Float) {
              // Clamps the background alpha to between 0.4 and 1. For example, percent 0.2 gives
              // 0.4, 0.7 stays 0.7, and 1.3 gives 1.
              val alpha = min(max(0.4f, percent), 1f)
              binding.backgroundView.alpha = alpha
            }

            override fun onDismiss() {
              backPressedCallback.handleOnBackPressed()
            }
          })
      // -1 is MATCH_PARENT for both width and height, so the page fills the pager.
      container.addView(view, -1, -1)

      view.loadInfo(largeDraweeInfoList[position])
      viewCache.put(position, view)
      return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, targetObject: Any) {
      viewCache.remove(position)
      container.removeView(targetObject as View)
    }

    fun getViewAt(position: Int): LargeDraweeView {
      return viewCache.get(position)
    }
  }

  // 定义一个伴生对象（companion object）来持有静态方法（类似于Java中的static方法）
  companion object {

    /**
     * @param context > 上下文
     * @param infoList > 图片列表
     * @param position > 点击的位置
     */
    fun start2(context: Context, infoList: ArrayList<ImageInfo>, position: Int) {
      val intent = Intent(context, LargeGalleryActivity::class.java)
      // With these flags, an existing instance in the task is reused and the activities above it
      // are cleared, instead of a second instance being created.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      // These keys must match the ones onCreate reads.
      intent.putParcelableArrayListExtra("bundle_list", infoList)
      intent.putExtra("bundle_position", position)

      context.startActivity(intent)
    }
  }
}
