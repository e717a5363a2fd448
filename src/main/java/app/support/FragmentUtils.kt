/*
 * Shows, finds and dismisses DialogFragments in a FragmentManager, using a class's fully qualified
 * name as the fragment tag. showDialog and the dismiss methods do nothing when the manager is null
 * or its state is already saved, so no transaction is attempted then. isDialogShowing takes a
 * non-null manager and makes no such check. Passing the same class to showDialog and
 * dismissDialogByTag makes the tags match.
 */
package app.support

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object FragmentUtils {

    /**
     * 根据 tag 关闭对话框
     */
    @JvmStatic
    fun dismissDialogByTag(tag: Class<*>, fragmentManager: FragmentManager?) {
        if (fragmentManager == null || fragmentManager.isStateSaved) {
            return
        }
        val fragment = fragmentManager.findFragmentByTag(tag.name)
        if (fragment is DialogFragment) {
            // A fragment under the tag that is not a DialogFragment is left alone.
            fragment.dismiss()
        }
    }

    /**
     * 关闭所有对话框
     */
    @JvmStatic
    fun dismissAllDialogs(fragmentManager: FragmentManager?) {
        if (fragmentManager == null || fragmentManager.isStateSaved) {
            return
        }
        // Only fragments added directly to this manager are seen, so dialogs held by child
        // fragment managers are untouched. All removals share one transaction, which is committed
        // even when nothing matched.
        val fragments = fragmentManager.fragments
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                // 移除 Fragment
                transaction.remove(fragment)
            }
        }
        // 提交事务
        transaction.commit()
    }

    /**
     * 检查对话框是否显示
     */
    @JvmStatic
    fun isDialogShowing(tag: Class<*>, fragmentManager: FragmentManager): Boolean {
        val fragment = fragmentManager.findFragmentByTag(tag.name)
        // A fragment under this tag that is not a DialogFragment counts as not showing.
        return fragment is DialogFragment
    }

    /**
     * 显示对话框
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        dialogFragment: DialogFragment,
        tag: Class<*>,
        fragmentManager: FragmentManager?,
        commitNow: Boolean = false
    ) {
        // Any existing fragment with the same tag blocks the call, so showing the same class twice
        // leaves one dialog.
        if (fragmentManager == null
            || fragmentManager.isStateSaved
            || fragmentManager.findFragmentByTag(tag.name) != null
        ) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialogFragment, tag.name)
        // commitNow adds the dialog before returning, while commit only schedules the add on the
        // main thread.
        if (commitNow) {
            transaction.commitNow()
        } else {
            transaction.commit()
        }
    }

}
