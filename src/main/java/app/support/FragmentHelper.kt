/*
 * Wraps one FragmentManager to run fragment transactions described by a Builder, which carries the
 * container id, the fragment or its class, the tag, arguments, animations and back-stack options.
 * Each public operation first calls requireFragmentManager, then builds the fragment through
 * instantiateFragment and the transaction through configureTransaction, and commits
 * asynchronously. Any exception, including a missing or state-saved manager, is printed and
 * reported as a failure value. The tag from resolveTag also serves as the back-stack entry name,
 * which popBackStackByClass matches by class name.
 */
package app.support

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import kotlin.jvm.JvmStatic

/**
 * fragmentManager may be null, and every operation then fails inside requireFragmentManager.
 */
class FragmentHelper private constructor(private var fragmentManager: FragmentManager?) {

    // 按 tag 查找 Fragment：已存在则重新 attach，否则创建并添加到容器
    fun replace(builder: Builder): Boolean {
        try {
            val fragmentManager = requireFragmentManager()
            var fragment: Fragment
            val tag: String = resolveTag(builder)

            val existingFragment = fragmentManager.findFragmentByTag(tag)
            // On the reuse path the existing fragment is only attached and capped by
            // maxLifecycleState. Animations, primary navigation and back-stack options from the
            // Builder are not applied here.
            if (existingFragment != null) {
                // 如果 Fragment 已存在，重新连接它
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                transaction.attach(existingFragment)
                builder.maxLifecycleState?.let { state ->
                    transaction.setMaxLifecycle(existingFragment, state)
                }
                transaction.commit()
            } else {
                // 如果 Fragment 不存在，创建新的 Fragment
                val containerViewId = builder.containerViewId
                fragment = instantiateFragment(fragmentManager, builder)
                val transaction: FragmentTransaction =
                    configureTransaction(fragmentManager, fragment, tag, builder)
                // A new fragment is added on top of whatever the container already holds.
                transaction.add(containerViewId, fragment, tag)
                builder.maxLifecycleState?.let { state ->
                    transaction.setMaxLifecycle(fragment, state)
                }
                transaction.commit()
            }
            // true only means the commit was scheduled, because commit() runs later on the main
            // thread.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 用 Fragment 替换容器内容
    // unique 时优先复用同 tag 的已有 Fragment
    fun add(builder: Builder): Boolean {
        try {
            val fragmentManager = requireFragmentManager()
            var fragment: Fragment? = null
            val tag: String = resolveTag(builder)
            // With unique set, a fragment already registered under the tag is reused instead of a
            // new one being created.
            if (builder.unique) {
                fragment = fragmentManager.findFragmentByTag(tag)
            }
            if (null == fragment) {
                fragment = instantiateFragment(fragmentManager, builder)
            }
            val transaction: FragmentTransaction =
                configureTransaction(fragmentManager, fragment, tag, builder)
            // replace removes every fragment currently added to this container before adding this
            // one, so the container ends up holding only this fragment.
            transaction.replace(builder.containerViewId, fragment, tag)
            builder.maxLifecycleState?.let { state ->
                transaction.setMaxLifecycle(fragment, state)
            }
            transaction.commit()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 容器为空
    fun isContainerEmpty(containerViewId: Int): Boolean {
        try {
            val fragmentManager = requireFragmentManager()
            val fragment: Fragment? = fragmentManager.findFragmentById(containerViewId)
            return fragment == null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failure, such as a state-saved manager, also reports the container as empty.
        return true
    }

    // 返回栈中按类清除
    fun popBackStackByClass(fragmentClass: Class<*>, includeSelf: Boolean) {
        try {
            val fragmentManager = requireFragmentManager()
            // The class name is matched against back-stack entry names, which equal the tag given
            // to addToBackStack; with the default tag that is the fragment's class name. The
            // inclusive flag also pops the matching entry, while 0 pops only the entries above it.
            var flag: Int = FragmentManager.POP_BACK_STACK_INCLUSIVE
            if (!includeSelf) {
                flag = 0
            }
            fragmentManager.popBackStack(fragmentClass.name, flag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 移除 Fragment
    fun removeFragment(containerViewId: Int): Boolean {
        try {
            val fragmentManager = requireFragmentManager()
            // findFragmentById returns the fragment currently shown in that container, and an
            // empty container counts as success.
            val fragment: Fragment? = fragmentManager.findFragmentById(containerViewId)
            if (null == fragment) {
                return true
            }
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 配置事务（Transaction）
    // 处理动画、主导航 Fragment、添加到返回栈
    fun configureTransaction(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        tag: String,
        builder: Builder
    ): FragmentTransaction {
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Builder.animations only stores arrays of exactly four ids, so indexes 0 to 3 exist, in
        // the order enter, exit, popEnter, popExit.
        builder.animations?.let { animations ->
            transaction.setCustomAnimations(
                animations[0],
                animations[1],
                animations[2],
                animations[3]
            )
        }
        if (builder.primaryNavigation) {
            transaction.setPrimaryNavigationFragment(fragment)
        }
        if (builder.addToBackStack) {
            // The tag becomes the back-stack entry name.
            transaction.addToBackStack(tag)
        }
        return transaction
    }

    // 获取可用的 FragmentManager，为空或状态已保存时抛出异常
    private fun requireFragmentManager(): FragmentManager {
        // The field is copied into a local so the null check smart-casts the mutable var.
        val fragmentManager = fragmentManager
        // isStateSaved is true after onSaveInstanceState, when commit() would throw, so the call
        // is rejected up front.
        if (fragmentManager == null || fragmentManager.isStateSaved) {
            throw IllegalStateException("FragmentManager isStateSaved!")
        }
        return fragmentManager
    }

    // 创建 Fragment 实例
    private fun instantiateFragment(
        fragmentManager: FragmentManager,
        builder: Builder
    ): Fragment {
        val bundle = builder.arguments ?: Bundle()
        val fragment = builder.fragment
        if (null != fragment) {
            // A supplied instance wins. Its own arguments are kept, and the builder's bundle, or
            // an empty Bundle, is set only when it has none.
            if (null == fragment.arguments) {
                fragment.arguments = bundle
            }
            return fragment
        }
        // Otherwise both classLoader and fragmentClass are required. A missing one throws, and the
        // public callers turn that into a failure result.
        val classLoader = builder.classLoader
            ?: throw NullPointerException("没有传入 classLoader")
        val fragmentClass = builder.fragmentClass
            ?: throw NullPointerException("没有传入 fragmentClass")
        // 传入的类名称
        val fragmentClassName = fragmentClass.name
        val fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory
        // 创建新的实例
        val newFragment = fragmentFactory.instantiate(classLoader, fragmentClassName)
        newFragment.arguments = bundle
        return newFragment
    }

    // 解析 Fragment 的 tag
    private fun resolveTag(builder: Builder): String {
        // The priority is an explicit non-empty tag, then the runtime class name of the supplied
        // fragment, then fragmentClass's name. For example, withFragmentClass(id, loader,
        // HomeFragment::class.java) with no tag resolves to HomeFragment's fully qualified name.
        val tag = builder.tag
        if (tag?.isNotEmpty() == true) {
            return tag
        }
        if (builder.fragment != null) {
            return builder.fragment!!.javaClass.name
        }
        if (builder.fragmentClass != null) {
            return builder.fragmentClass!!.name
        }
        // This exception is caught by replace and add, which then return false.
        throw NullPointerException("无法获取 tag")
    }


    // 链式调用
    class Builder(@param:IdRes val containerViewId: Int) {

        internal var classLoader: ClassLoader? = null
        internal var fragmentClass: Class<*>? = null
        internal var fragment: Fragment? = null
        internal var tag: String? = null
        internal var arguments: Bundle? = null
        internal var addToBackStack: Boolean = false

        // 是否唯一（不重复添加）
        internal var unique = false

        // 动画（设置自定义动画效果）
        // animIn：表示 Fragment 进入时的动画
        // animOut：表示 Fragment 退出时的动画
        // popEnter：表示当使用 popBackStack() 返回栈时，Fragment 进入动画
        // popExit：表示当使用 popBackStack() 返回栈时，Fragment 退出时的动画
        internal var animations: IntArray? = null
        internal var primaryNavigation: Boolean = false
        /**
         * When set, replace and add cap the fragment at this state with setMaxLifecycle; null
         * leaves the state uncapped.
         */
        internal var maxLifecycleState: Lifecycle.State? = null

        /**
         * An instance set here takes priority over classLoaderAndFragmentClass in both
         * instantiateFragment and resolveTag.
         */
        fun fragment(fragment: Fragment): Builder {
            this.fragment = fragment
            return this
        }

        fun classLoaderAndFragmentClass(classLoader: ClassLoader, fragmentClass: Class<*>): Builder {
            this.classLoader = classLoader
            this.fragmentClass = fragmentClass
            return this
        }

        /**
         * null makes instantiateFragment fall back to a fresh empty Bundle.
         */
        fun arguments(args: Bundle?): Builder {
            this.arguments = args
            return this
        }

        fun addToBackStack(): Builder {
            this.addToBackStack = true
            return this
        }

        fun animations(animations: IntArray): Builder {
            // Arrays of any other length are silently ignored, and the previous value stays in
            // place.
            if (animations.size == 4) {
                this.animations = animations
            }
            return this
        }

        fun primaryNavigation(): Builder {
            // configureTransaction then calls setPrimaryNavigationFragment on the fragment being
            // added.
            this.primaryNavigation = true
            return this
        }

    }

    companion object {

        @JvmStatic
        fun withFragment(@IdRes containerViewId: Int, fragment: Fragment): Builder {
            val builder = Builder(containerViewId)
            builder.fragment(fragment)
            return builder
        }

        @JvmStatic
        fun withFragmentClass(
            @IdRes containerViewId: Int,
            classLoader: ClassLoader, fragmentClass: Class<*>
        ): Builder {
            val builder = Builder(containerViewId)
            builder.classLoaderAndFragmentClass(classLoader, fragmentClass)
            return builder
        }

        @JvmStatic
        fun from(fragmentManager: FragmentManager?): FragmentHelper {
            // A null manager is accepted, and the helper's operations then fail.
            return FragmentHelper(fragmentManager)
        }
    }

}
