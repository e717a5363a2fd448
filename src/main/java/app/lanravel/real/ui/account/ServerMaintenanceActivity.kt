/*
 * Shows a maintenance message with a reconnect button, and hands over to the splash screen once
 * the server answers normally. Each reconnect tap cancels any running check and launches a new one
 * in the lifecycle scope.
 */
package app.lanravel.real.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.support.DeviceUtils
import app.support.WindowUtils
import app.lanravel.binding.ReconnectBinding2
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.network.api.ConstantApi
import app.lanravel.real.network.exception.ApiResponseException
import app.lanravel.real.ui.splash.SplashContainerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import li.etc.skyhttpclient.exception.HttpException
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsCompat

class ServerMaintenanceActivity : BaseActivity(R.layout.activity_server_maintenance) {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Binds to the first child of the content frame, so the layout given to the superclass
        // constructor must already be set, and a missing child makes requireNotNull throw with
        // this message.
        ReconnectBinding2.bind(requireNotNull(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) {
            "viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化"
        })
    }

    companion object {
        fun start(context: Context, text: String?) {
            val intent = Intent(context, ServerMaintenanceActivity::class.java)
            intent.putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 2)
            intent.putExtra("bundle_text", text)
            // CLEAR_TASK with NEW_TASK empties the existing task, so Back cannot return to the
            // pages that were open before.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    private fun setupWindow() {
        WindowUtils.setupSystemBars(this.window, lightStatusBar = !DeviceUtils.isNightMode(this.resources))
        binding.root.setWindowInsetsListener { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // The bottom padding ignores visibility, so it stays even when the navigation bar is
            // hidden.
            val bottom = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updatePadding(top = top, bottom = bottom)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindow()
        // Falls back to the api_maintenance string when no text extra was passed.
        binding.titleView.text = intent.getStringExtra("bundle_text") ?: App.getContext().getString(R.string.api_maintenance)
        binding.reconnectButton.setOnClickListener(::onRetryClick)
    }

    fun startMaintenanceCheck() {
        // Cancelling the earlier job first keeps at most one check running, so rapid taps cannot
        // open the splash twice.
        job?.cancel()
        job = lifecycleScope.launch {
            // Asks for the constants, as the start does. While the answer carries the maintenance
            // code, or no answer comes, the page stays; any other answer goes on to the launcher.
            val error = runCatching { ConstantApi.fetchConstants().flowOn(Dispatchers.IO).single() }.exceptionOrNull()
            // single() also throws when the flow emits no value or more than one, and that counts
            // as another answer, so the page moves on.
            if (error is CancellationException || error is ApiResponseException && error.code == 1 || error is HttpException && error.type == 10) return@launch
            startActivity(Intent(this@ServerMaintenanceActivity, SplashContainerActivity::class.java))
            finish()
        }
    }

    /**
     * Starts as null, so the first cancel call does nothing.
     */
    private var job: Job? = null

    private fun onRetryClick(v: View) {
        startMaintenanceCheck()
    }
}
