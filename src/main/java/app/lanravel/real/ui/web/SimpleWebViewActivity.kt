/*
 * Shows one web page in a WebView that is created at runtime and added to a container in the
 * layout, together with a toolbar title, a close button and a progress bar. The companion start
 * stores the URL under an intent key. onCreate reads that URL back, wires the close button, builds
 * and configures the WebView, then loads the page. Two inner clients feed the page lifecycle back
 * into the activity: ChromeClient reports progress and turns JavaScript alert and confirm calls
 * into bottom dialogs, and PageClient resets the bar when a page starts and sets the title when it
 * finishes. The progress field is the shared state that stops repeated values from restarting the
 * animation.
 */
package app.lanravel.real.ui.web

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.lanravel.binding.WebViewBinding
import app.dialog.AlertDialog
import app.support.DeviceUtils
import webview.WebViewHelper
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import kotlin.LazyThreadSafetyMode

/**
 * 带独立进度条的轻量级 WebView Activity。
 */
class SimpleWebViewActivity : BaseActivity(R.layout.activity_simple_webview) {

    /**
     * Created in initWebView during onCreate rather than inflated from the layout; loadUrl and
     * onDestroy rely on it already being assigned.
     */
    lateinit var webView: WebView

    // 从 contentView 的根布局绑定视图
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Takes the first child of the content frame, which is the root of the layout passed to
        // the BaseActivity constructor; with no layout set there is no child and the first access
        // throws. The lazy uses no locking, so only one thread may read it.
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        WebViewBinding.bind(childAt)
    }

    /**
     * Last value given to the progress bar, from 0 to 100; it is compared against new reports to
     * skip duplicates and set back to 0 whenever a page starts.
     */
    private var progress: Int = 0

    private fun setupClickListeners() {
        // 设置点击事件：返回上一页
        binding.closeView.setOnClickListener(this::onBackClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This key must match the one written by start in the companion object.
        val url = intent.getStringExtra("SimpleWebViewActivity.INTENT_WEB_URL")
        setupClickListeners()
        // The WebView is built even when no URL arrives, so onDestroy always finds it assigned.
        initWebView()
        if (url.isNullOrEmpty()) return
        loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放 WebView 资源
        webView.removeAllViews()
        WebViewHelper.prepareDestroy(webView)
        webView.destroy()
    }

    /**
     * 关闭页面。
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 根据 WebViewChromeClient 回调更新加载进度动画。
     */
    private fun updateProgress(value: Int) {
        // Zero also comes from PageClient.onPageStarted. It sets the bar straight back without
        // animation, so a new page never shows the previous page's value sliding down.
        if (value == 0) {
            // 加载开始：立即重置进度条为 0 并显示
            progress = 0
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.setProgress(progress)
            return
        }

        // The same percentage can be reported more than once; skipping it avoids restarting an
        // animation toward the value already shown.
        if (progress == value) return

        progress = value
        val progressAnimator =
            ObjectAnimator.ofInt(binding.progressBar, "progress", progress)
        progressAnimator.interpolator = DecelerateInterpolator()
        // Auto-cancel stops any animator still running on the same bar and property when this one
        // starts, so fast successive reports do not compete.
        progressAnimator.setAutoCancel(true)
        progressAnimator.duration = 400

        if (progress == 100) {
            // 加载完成：进度条满 100 后执行一次过渡动画，动画结束后隐藏进度条
            progressAnimator.addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(p0: android.animation.Animator) {}
                override fun onAnimationRepeat(p0: android.animation.Animator) {}
                override fun onAnimationEnd(p0: android.animation.Animator) {
                    with(binding.progressBar) {
                        visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(p0: android.animation.Animator) {}
            })
        }

        progressAnimator.start()
    }

    private fun initWebView() {
        // WebView 初始化
        webView = WebView(binding.webviewContainer.context)
        // MATCH_PARENT in both directions makes the WebView fill the container it is added to.
        binding.webviewContainer.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        configureSettings(webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings(webView: WebView) {
        // 基础设置
        val settings = webView.settings
        settings.setDatabaseEnabled(false)
        settings.javaScriptEnabled = true
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.builtInZoomControls = false
        settings.allowFileAccess = false
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        // https 页面仅按兼容模式加载 http 资源（不加载 http 脚本）
        val osVersion = Build.VERSION.SDK_INT
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 根据系统夜间模式开启强制暗色
        if (osVersion >= Build.VERSION_CODES.Q) {
            // forceDark exists only from Android Q, hence the version check; on older systems the
            // page keeps its own colours.
            settings.forceDark = if (DeviceUtils.isNightMode(resources)) {
                WebSettings.FORCE_DARK_ON
            } else {
                WebSettings.FORCE_DARK_OFF
            }
        }
        // Both clients are inner classes, so they keep a reference to this activity and call back
        // into updateProgress and binding.
        webView.webChromeClient = ChromeClient()
        webView.webViewClient = PageClient()
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
        webView.requestFocus()
    }

    /**
     * WebView chrome 用户客户端。
     */
    inner class ChromeClient : WebChromeClient() {

        /**
         * 点击确定按钮的回调。
         */
        private fun onAlertConfirm(result: JsResult, di: DialogInterface?, i: Int) {
            result.confirm()
        }

        /**
         * 点击确定按钮的回调。
         */
        private fun onConfirmOk(result: JsResult, di: DialogInterface?, i: Int) {
            result.confirm()
        }

        /**
         * 点击取消按钮的回调。
         */
        private fun onConfirmCancel(result: JsResult, di: DialogInterface?, i: Int) {
            result.cancel()
        }

        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Returning true tells the WebView that the app shows the dialog itself. The page
            // script waits until result is resolved, and because the dialog cannot be cancelled,
            // that is left to the OK button.
            AlertDialog.Builder(this@SimpleWebViewActivity)
                .setGravity(Gravity.BOTTOM)
                .setMessage(message)
                .setPositiveButtonRes(R.string.ok) { di, i -> onAlertConfirm(result, di, i) }
                .setCancelable(false)
                .show()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Same pattern as onJsAlert, but the page receives true from OK and false from Cancel;
            // with cancelable off, one of the two buttons has to be tapped to resolve the result.
            AlertDialog.Builder(this@SimpleWebViewActivity)
                .setGravity(Gravity.BOTTOM)
                .setMessage(message)
                .setPositiveButtonRes(R.string.ok) { di, i -> onConfirmOk(result, di, i) }
                .setNegativeButtonRes(R.string.cancel) { di, i -> onConfirmCancel(result, di, i) }
                .setCancelable(false)
                .show()
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            updateProgress(newProgress)
        }
    }

    /**
     * WebView page 用户客户端处理。
     */
    inner class PageClient : WebViewClient() {

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Any certificate error cancels the load instead of proceeding, so such pages are not
            // shown.
            handler.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            view.requestFocus()
            binding.toolbarTitle.text = view.title
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Resets the bar to zero and makes it visible for every new navigation.
            updateProgress(0)
        }
    }

    companion object {

        /**
         * 启动单网页加载[SimpleWebViewActivity]。
         *
         * @param url 网页链接。
         */
        fun start(context: Context, url: String?) {
            // A null or empty URL starts nothing.
            if (url.isNullOrEmpty()) return
            val intent = Intent(context, SimpleWebViewActivity::class.java).apply {
                putExtra("SimpleWebViewActivity.INTENT_WEB_URL", url)
            }
            context.startActivity(intent)
        }
    }
}
