/*
 * Hosts WebViewFragment in a single container and passes it a URL and a hybrid flag taken from the
 * launching intent. The companion start builds that intent, and onCreate turns its extras into
 * fragment arguments through WebViewFragment.newArgs.
 */
package app.lanravel.real.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.support.FragmentHelper
import app.support.fragmentHelper
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity

class WebViewActivity : BaseActivity(R.layout.activity_fragment_container) {

    private fun loadFragment() {
        try {
            // A missing URL throws here, and the catch below only prints the trace, which leaves
            // the container empty.
            val url = intent.getStringExtra("WebViewActivity.INTENT_WEB_URL") ?: throw NullPointerException()
            // The hybrid flag defaults to false when the extra is absent.
            val hybrid = intent.getBooleanExtra("WebViewActivity.INTENT_ENABLE_HYBRID", false)
            val bundle = WebViewFragment.newArgs(url, hybrid)
            // If the container already holds a fragment, for example one restored after the
            // activity is recreated, that fragment is kept rather than replaced.
            if (!supportFragmentManager.fragmentHelper().isContainerEmpty(R.id.fragment_container)) {
                return
            }
            supportFragmentManager.fragmentHelper().replace(
                FragmentHelper.withFragmentClass(R.id.fragment_container, classLoader, WebViewFragment::class.java)
                    .arguments(bundle)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFragment()
    }

    companion object {

        /**
         * These keys must match the ones read in loadFragment.
         */
        private fun createIntent(context: Context, url: String?, hybrid: Boolean): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("WebViewActivity.INTENT_WEB_URL", url)
                putExtra("WebViewActivity.INTENT_ENABLE_HYBRID", hybrid)
            }
        }

        /**
         * 启动[WebViewActivity]
         */
        fun start(context: Context, url: String?, hybrid: Boolean) {
            // A null or empty URL starts nothing, so loadFragment normally finds a URL.
            if (url.isNullOrEmpty()) return
            context.startActivity(createIntent(context, url, hybrid))
        }
    }
}
