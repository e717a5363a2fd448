/*
 * Supports fragment shared-element transitions. It holds a default transition implementation and
 * one created by reflection, and it passes shared-element names and views to a fragment's callback
 * at the start or end of a transition. It also has ArrayMap helpers that find or remove name
 * mappings against a map of named views.
 */
package fragments.util

import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import transition.SupportFragmentTransitionImpl

object FragmentTransitions {

    @JvmField
    val defaultImpl: FragmentTransitionImpl = DefaultFragmentTransitionImpl()

    @JvmField
    val reflectionImpl: FragmentTransitionImpl? = createTransitionImpl()

    @JvmStatic
    fun runSharedElementTransition(
        inFragment: Fragment,
        outFragment: Fragment,
        isPop: Boolean,
        sharedElements: ArrayMap<String, View>,
        isStart: Boolean
    ) {
        // On a pop the callback comes from outFragment, otherwise from inFragment; when it is null
        // nothing runs.
        val callback = if (isPop) outFragment.x() else inFragment.x()
        callback?.let {
            val names = ArrayList<String>(sharedElements.size)
            val views = ArrayList<View>(sharedElements.size)

            // Both loops walk the same entries in the same order, so names[i] and views[i] belong
            // to the same shared element.
            for ((name, view) in sharedElements.entries) {
                views.add(view)
            }
            for ((name, view) in sharedElements.entries) {
                names.add(name)
            }

            if (isStart) {
                it.onSharedElementStart(names, views, null)
            } else {
                it.onSharedElementEnd(names, views, null)
            }
        }
    }


    @JvmStatic
    fun ArrayMap<String, String>.findKeyForValue(value: String): String? {
        // The filter keeps the entry order, so the first key whose value matches is returned, or
        // null if none matches.
        val filtered = entries
            .filter { it.value == value }
            .associate { it.key to it.value }

        return filtered.keys.toList().firstOrNull()
    }

    @JvmStatic
    fun ArrayMap<String, String>.retainMatchingNames(namedViews: ArrayMap<String, View>) {
        // 从后向前遍历，安全删除不匹配项
        for (i in size - 1 downTo 0) {
            // The test uses the value, not the key: an entry "a"→"b" stays only if namedViews has
            // the key "b".
            val name = valueAt(i)
            if (!namedViews.containsKey(name)) {
                removeAt(i)
            }
        }
    }

    @JvmStatic
    fun setVisibility(views: List<View>, visibility: Int) {
        for (view in views) {
            view.visibility = visibility
        }
    }

    // Instantiates the support transition implementation reflectively; null when that fails.
    fun createTransitionImpl(): FragmentTransitionImpl? {
        return try {
            SupportFragmentTransitionImpl::class.java
                .getDeclaredConstructor()
                .newInstance() as FragmentTransitionImpl
        } catch (e: Exception) {
            null
        }
    }



}
