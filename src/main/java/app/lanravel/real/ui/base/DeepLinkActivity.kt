/*
 * Routes an incoming deep-link URI through DeepLinkRouter and then closes itself. When there is no
 * URI, or privacy consent is not yet confirmed, it starts the app's launcher entry instead and
 * finishes.
 */
package app.lanravel.real.ui.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.session.DeepLinkRouter
import app.support.WindowUtils
import privacy.PrivacyConfirm

/**
 * Used to handle various deeplink uri
 */
class DeepLinkActivity : BaseActivity() {

    fun handleDeepLink(uri: Uri) {
        DeepLinkRouter.handleDeepLink(this, uri)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupSystemBars(window)
        val uri = intent?.data
        // Both conditions are required. Otherwise the URI is dropped and the normal launch path
        // runs.
        if (uri != null && PrivacyConfirm.isConfirmed()) {
            handleDeepLink(uri)
            return
        }
        startActivity(packageManager.getLaunchIntentForPackage(packageName))
        finish()
    }

    companion object {

        /**
         * NEW_TASK lets a non-activity context start it. CLEAR_TOP clears any activities above an
         * existing instance in the task.
         */
        fun createIntent(context: Context, url: String): Intent = Intent(context, DeepLinkActivity::class.java).apply {
            data = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        fun start(context: Context, url: String) {
            val intent = createIntent(context, url)
            context.startActivity(intent)
        }
    }
}
