/*
 * Opens a fragment inside FragmentContainerActivity by packing the fragment class name and
 * optional bundles into an Intent. startFragment delegates to startFragmentWithOptions with no
 * activity options. That method builds the intent through createIntent and starts it.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.lanravel.real.ui.base.FragmentContainerActivity

object FragmentLauncher {
    fun startFragment(
        context: Context,
        fragmentName: String,
        activityBundle: Bundle?,
        fragmentBundle: Bundle?
    ) {
        startFragmentWithOptions(context, fragmentName, activityBundle, null, fragmentBundle)
    }

    fun startFragmentWithOptions(
        context: Context,
        fragmentName: String,
        activityBundle: Bundle?,
        activityOptionsBundle: Bundle?,
        fragmentBundle: Bundle?
    ) {
        val intent = createIntent(context, fragmentName, activityBundle, fragmentBundle)
        ContextCompat.startActivity(context, intent, activityOptionsBundle)
    }

    fun createIntent(
        context: Context,
        fragmentClassName: String,
        activityBundle: Bundle?,
        fragmentBundle: Bundle?
    ): Intent {
        val intent = Intent(context, FragmentContainerActivity::class.java)
        intent.putExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME", fragmentClassName)
        // Activity extras are merged into the intent's top-level extras, while the fragment bundle
        // is stored whole under its own key.
        activityBundle?.let { intent.putExtras(it) }
        fragmentBundle?.let { intent.putExtra("INTENT_EXTRAS_FRAGMENT_BUNDLE", it) }
        return intent
    }
}
