/*
 * Hosts a single fragment, named by its class in the launching intent, inside
 * R.id.fragment_container. onCreate first configures the window (soft input mode and content
 * transitions) before super.onCreate and setContentView. addFragmentFromIntent then loads the
 * class by name, attaches the intent's bundle as its arguments and places it in the container. An
 * optional flag postpones the enter transition so it starts only after a posted frame.
 */
package app.lanravel.real.ui.base

import android.os.Build
import android.os.Bundle
import android.transition.AutoTransition
import android.view.Window
import androidx.fragment.app.Fragment
import app.support.FragmentHelper
import app.support.fragmentHelper
import app.lanravel.real.R

class FragmentContainerActivity : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    fun addFragmentFromIntent() {
        // A missing class name leaves the container empty and raises no error.
        val fragmentClassName = intent.getStringExtra(INTENT_EXTRAS_FRAGMENT_CLASS_NAME)
        val bundle = intent.getBundleExtra(INTENT_EXTRAS_FRAGMENT_BUNDLE)
        if (fragmentClassName != null) {
            val isUseActivityOptions = intent.getBooleanExtra(INTENT_ACTIVITY_OPTIONS, false)
            if (isUseActivityOptions) {
                applyActivityOptions()
            }
            try {
                val fragmentClass =
                    Class.forName(fragmentClassName) as Class<out Fragment>
                // Only fills an empty container, so after recreation a fragment restored by the
                // manager is not joined by a second copy.
                if (supportFragmentManager.fragmentHelper().isContainerEmpty(R.id.fragment_container)) {
                    supportFragmentManager.fragmentHelper().replace(
                        FragmentHelper.Companion.withFragmentClass(
                            R.id.fragment_container,
                            classLoader, fragmentClass
                        )
                            .arguments(bundle)
                    )
                }
            } catch (e: Exception) {
                // A class that cannot be loaded ends here. The stack trace is printed and the
                // activity stays open with an empty container.
                e.printStackTrace()
            }
        }
    }

    /**
     * Started with scene-transition options: the enter transition waits until the fragment's
     * first frame is laid out.
     */
    private fun applyActivityOptions() {
        supportPostponeEnterTransition()
        window.decorView.post { supportStartPostponedEnterTransition() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        // 0 means the extra was absent, so the theme's own soft input mode stays in effect.
        val softInputMode = intent.getIntExtra(BUNDLE_SOFT_MODE_FLAG, 0)
        if (softInputMode != 0 && window != null) {
            window.setSoftInputMode(softInputMode)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && window != null) {
            // requestFeature must run before any content is set, which is why this block comes
            // before super.onCreate and setContentView.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.setSharedElementEnterTransition(AutoTransition())
            window.setSharedElementExitTransition(AutoTransition())
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        addFragmentFromIntent()
    }

    companion object {
        private const val INTENT_EXTRAS_FRAGMENT_CLASS_NAME = "INTENT_EXTRAS_FRAGMENT_CLASS_NAME"
        private const val INTENT_EXTRAS_FRAGMENT_BUNDLE = "INTENT_EXTRAS_FRAGMENT_BUNDLE"
        private const val INTENT_ACTIVITY_OPTIONS = "BaseActivity.INTENT_ACTIVITY_OPTIONS"
        private const val BUNDLE_SOFT_MODE_FLAG = "BUNDLE_SOFT_MODE_FLAG"
    }
}
