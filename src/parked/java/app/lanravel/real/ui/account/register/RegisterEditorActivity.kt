/*
 * Runs a two-step registration flow in one fragment container. It starts with
 * RegisterBasicFragment and pushes RegisterGalleryFragment onto the back stack when the
 * activity-scoped GalleryViewModel emits showGalleryFragmentEvent. It finishes with RESULT_OK on
 * registerInfoCompleteEvent. onCreate sets up back handling, insets and event collection before
 * adding the first fragment. Back presses reach the activity only while the fragment back stack is
 * empty.
 */
package app.lanravel.real.ui.account.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import app.anim.AnimationPresets
import app.lanravel.real.R
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.account.register.basic.RegisterBasicFragment
import app.lanravel.real.ui.account.register.gallery.RegisterGalleryFragment
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import databinding.ActivityFragmentContainerBinding
import flows.collectIn
import app.support.DeviceUtils
import app.support.FragmentHelper
import app.support.WindowUtils
import app.support.fragmentHelper
import app.bitmap.codec.setWindowInsetsListener
import app.session.UserSession
import androidx.core.view.WindowInsetsCompat
import viewmodel.GalleryViewModel

class RegisterEditorActivity : BaseActivity(R.layout.activity_fragment_container) {
    companion object {
        /**
         * Builds the launch intent with the animation-type extra under the key that BaseActivity
         * reads.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RegisterEditorActivity::class.java).apply {
                putExtra(
                    "BaseActivity.INTENT_ANIMATION_TYPE",
                    5
                )
            }
        }
    }

    /**
     * Binds the first child of the content view, which exists only after the layout given to
     * BaseActivity has been set. It throws IllegalArgumentException if that child is missing.
     */
    private val binding: ActivityFragmentContainerBinding by lazy(LazyThreadSafetyMode.NONE) {
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes \u9700\u8981\u7528 Activity(@LayoutRes int contentLayoutId) \u6784\u9020\u65b9\u6cd5\u521d\u59cb\u5316")
        ActivityFragmentContainerBinding.bind(childAt)
    }
    private val viewModel: GalleryViewModel by viewModels()

    /**
     * 返回键处理回调
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val userSession = UserSession.instance
            // Registration counts as complete only when the user is logged in and neither the
            // mobile step nor the user-info step is still required. Any other state logs the
            // session out before going to the landing screen.
            if (userSession.isLoggedIn() && !userSession.registerMobileRequired && !userSession.registerUserInfoRequired) {
                // 登录成功，跳转到首页
                HomeContainerActivity.start(this@RegisterEditorActivity)
            } else {
                userSession.logout()
                // 登录不成功，跳转到起始页
                LandingActivity.start(this@RegisterEditorActivity)
            }
            // Detaches the callback from the dispatcher before finishing, so this handler cannot
            // run a second time.
            remove()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 OnBackPressedDispatcher 回调
        initBackPressHandling()
        setupWindowInsets()
        observeEvents()
        addInitialFragment()
    }

    /**
     * 初始化物理返回键（包括手势返回）
     * 当 FragmentManager 栈清空时，由当前 Activity 对返回事件进行拦截处理
     * 否则交由 Fragment 自己处理
     */
    private fun initBackPressHandling() {
        // 注册返回键回调
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // 根据当前 Fragment 栈状态，动态启用或禁用返回回调
        backPressCallback.isEnabled = supportFragmentManager.backStackEntryCount <= 0

        // 监听 Fragment 返回栈变化，更新回调状态
        supportFragmentManager.addOnBackStackChangedListener {
            // After the gallery fragment is pushed, the count is 1, so the callback is disabled
            // and back pops that fragment. Once the stack is popped to 0, the callback is
            // re-enabled.
            backPressCallback.isEnabled = supportFragmentManager.backStackEntryCount <= 0
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        binding.root.setWindowInsetsListener { view, windowInsetsCompat ->
            val top = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            val barsBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val extraBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // extraBottom 大于 0 时优先作为底部内边距
            val bottom = if (extraBottom > 0) extraBottom else barsBottom
            view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
        }
    }

    private fun observeEvents() {
        viewModel.showGalleryFragmentEvent.collectIn(this) {
            supportFragmentManager.fragmentHelper().add(
                FragmentHelper.withFragmentClass(
                    binding.fragmentContainer.id,
                    classLoader,
                    RegisterGalleryFragment::class.java
                )
                    .addToBackStack()
                    .animations(AnimationPresets.SLIDE_RIGHT_LEFT)
            )
        }
        viewModel.registerInfoCompleteEvent.collectIn(this) {
            finishWithResult()
        }
    }

    /**
     * 添加第一个注册 Fragment
     */
    private fun addInitialFragment() {
        // On recreation the FragmentManager restores the existing fragment, so this check keeps a
        // second copy from being added.
        if (supportFragmentManager.fragmentHelper().isContainerEmpty(R.id.fragment_container)) {
            supportFragmentManager.fragmentHelper().replace(
                FragmentHelper.withFragmentClass(
                    binding.fragmentContainer.id,
                    classLoader,
                    RegisterBasicFragment::class.java
                )
            )
        }
    }

    private fun finishWithResult() {
        // The result must be set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }
}
