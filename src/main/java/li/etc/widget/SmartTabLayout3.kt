package li.etc.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.lanravel.real.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * Tab strip fed with titles (setupData) rather than a ViewPager: TabLayoutMediator links it to a
 * ViewPager2. It reads the stl_* attributes of SmartTabLayout for the custom tab view and the
 * indicator.
 */
class SmartTabLayout3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabStrip = TabStrip(context)
    private var customTabLayoutId = 0
    private var customTabTextViewId = 0
    private var tabClickListener: SmartTabLayout.OnTabClickListener? = null
    private var scrollPosition = 0
    private var scrollOffset = 0f

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        val density = resources.displayMetrics.density
        context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout, defStyleAttr, 0).apply {
            customTabLayoutId = getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextLayoutId, 0)
            customTabTextViewId = getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextViewId, 0)
            tabStrip.indicatorPaint.color = getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, Color.BLACK)
            tabStrip.indicatorThickness = getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, 2 * density)
            recycle()
        }
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnTabClickListener(listener: SmartTabLayout.OnTabClickListener?) {
        tabClickListener = listener
    }

    /** Replaces the tabs with one tab per title. */
    fun setupData(titles: List<String>) {
        tabStrip.removeAllViews()
        titles.forEachIndexed { index, title ->
            val tabView = createTabView(title)
            tabView.setOnClickListener { tabClickListener?.onTabClicked(index) }
            tabStrip.addView(tabView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        setPageSelected(scrollPosition.coerceAtMost(titles.size - 1))
    }

    fun getTabAt(position: Int): View? = tabStrip.getChildAt(position)

    /** Moves the indicator to [position] at once and marks that tab selected. */
    fun setSelectedPosition(position: Int) {
        onPageScrolled(position, 0f)
        setPageSelected(position)
    }

    /** Follows a page scroll: the indicator lies between [position] and the next tab by [positionOffset]. */
    fun onPageScrolled(position: Int, positionOffset: Float) {
        if (position < 0 || position >= tabStrip.childCount) return
        scrollPosition = position
        scrollOffset = positionOffset
        tabStrip.invalidate()
        val tab = tabStrip.getChildAt(position)
        val next = tabStrip.getChildAt(position + 1)
        val extra = if (next != null) ((tab.width + next.width) / 2f * positionOffset).toInt() else 0
        scrollTo(tab.left + tab.width / 2 + extra - width / 2, 0)
    }

    fun setPageSelected(position: Int) {
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isSelected = i == position
        }
    }

    private fun createTabView(title: String): View {
        if (customTabLayoutId != 0) {
            val view = LayoutInflater.from(context).inflate(customTabLayoutId, tabStrip, false)
            val textView = if (customTabTextViewId != 0) view.findViewById<TextView>(customTabTextViewId) else view as? TextView
            textView?.text = title
            return view
        }
        return TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
        }
    }

    private inner class TabStrip(context: Context) : LinearLayout(context) {
        val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        var indicatorThickness = 0f

        init {
            orientation = HORIZONTAL
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val tab = getChildAt(scrollPosition) ?: return
            var left = tab.left.toFloat()
            var right = tab.right.toFloat()
            val next = getChildAt(scrollPosition + 1)
            if (next != null && scrollOffset > 0f) {
                left += (next.left - tab.left) * scrollOffset
                right += (next.right - tab.right) * scrollOffset
            }
            canvas.drawRect(left, height - indicatorThickness, right, height.toFloat(), indicatorPaint)
        }
    }
}
