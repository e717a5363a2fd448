/*
 * Lets a BottomSheetBehavior treat the scrollable view of the current page as its nested scrolling
 * child, instead of whatever its own search finds first. The behavior's private viewRef and
 * nestedScrollingChildRef fields and its findScrollingChild method are reached by reflection, and
 * each is looked up once per pager on first use. updateNestedScrollingChild posts a re-run of
 * findScrollingChild and stores the result in the behavior. During that run, getChildAt sees that
 * findScrollingChild is its caller and answers with a visible nested-scrolling view from the
 * current page.
 */
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method

class BottomSheetViewPager : ViewPager {
	/**
	 * getDeclaredField throws NoSuchFieldException on first access if the behavior class in use
	 * has no field of this name.
	 */
	private val viewRefLazy =
		lazy {
			BottomSheetBehavior::class.java.getDeclaredField("viewRef").apply {
				isAccessible = true
			}
		}

	private val nestedScrollingChildRefLazy =
		lazy {
			BottomSheetBehavior::class.java.getDeclaredField("nestedScrollingChildRef").apply {
				isAccessible = true
			}
		}

	private val findScrollingChildLazy =
		lazy {
			BottomSheetBehavior::class.java.getDeclaredMethod(
				"findScrollingChild",
				android.view.View::class.java,
			).apply {
				isAccessible = true
			}
		}

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	private val viewRefField: Field
		get() = viewRefLazy.value

	private val nestedScrollingChildRefField: Field
		get() = nestedScrollingChildRefLazy.value

	private val findScrollingChildMethod: Method
		get() = findScrollingChildLazy.value

	fun updateNestedScrollingChild(
		bottomSheetBehavior: BottomSheetBehavior<*>,
		position: Int,
	) {
		val containerView = viewRefField.get(bottomSheetBehavior) as? WeakReference<*>
		// Returns without change when the sheet view is not set or has been collected.
		val container = containerView?.get() as? View ?: return
		container.post {
			updateBehaviorChild(bottomSheetBehavior, container)
		}
	}

	override fun getChildAt(index: Int): View? {
		// Frame 0 is this method, so frame 1 is the direct caller; any other caller gets the
		// normal child.
		val stack = Throwable().stackTrace
		val caller = stack.getOrNull(1)
		if (caller == null ||
			caller.className != BottomSheetBehavior::class.java.name ||
			caller.methodName != "findScrollingChild"
		) {
			return super.getChildAt(index)
		}
		val current = ViewPagerUtils.getCurrentView(this)
		val candidate = current?.let { findVisibleScrollable(it) }
		// Every index gets the same candidate, so the behavior's walk over the children lands on
		// it; with no current page or no match, the real child is returned.
		return candidate ?: super.getChildAt(index)
	}

	private fun updateBehaviorChild(
		bottomSheetBehavior: BottomSheetBehavior<*>,
		container: View,
	) {
		val child = findScrollingChildMethod.invoke(bottomSheetBehavior, container) as? View
		// Debug message that is built but not logged.
		"behaviorPageSelected findScrollingChild child = $child"
		// A null result is stored as WeakReference(null), which clears the previous child.
		nestedScrollingChildRefField.set(bottomSheetBehavior, WeakReference(child))
	}

	/**
	 * Searches depth-first and the first match wins: a view that is not VISIBLE prunes its whole
	 * subtree, and a view with nested scrolling enabled is returned without looking inside it.
	 */
	fun findVisibleScrollable(view: View): View? {
		if (view.visibility != View.VISIBLE) {
			return null
		}
		if (ViewCompat.isNestedScrollingEnabled(view)) {
			return view
		}
		if (view is ViewGroup) {
			for (index in 0 until view.childCount) {
				val child = view.getChildAt(index)
				val candidate = findVisibleScrollable(child)
				if (candidate != null) {
					return candidate
				}
			}
		}
		return null
	}
}
