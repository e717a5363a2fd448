/*
 * Hosts one web page in a TBS/X5 WebView that is created in code. It loads the URL from its
 * arguments and, in hybrid mode, exchanges bridge messages with native code. onViewCreated reads
 * the hybrid flag, styles the bars and toolbar, installs back handling, builds the WebView, then
 * copies the session cookies and loads the first URL. Page scripts reach native code through
 * console messages that JsBridgeHelper parses and dispatches to the JsActionListener methods here,
 * which reply by handler id. Dialogs attached to the parent manager feed a visibility gate, and
 * onDestroyView releases both the WebView and that listener.
 */
package app.lanravel.real.ui.web

import app.support.DeviceUtils
import app.support.WindowUtils
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics.screen.ScreenName
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.WebPageBinding
import app.lanravel.real.network.api.JsBridgeApi
import app.lanravel.real.network.exception.ApiResponseException
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.dialog2.TrackedFragment
import com.alibaba.fastjson.JSON
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import device.info.UserAgentBuilder
import app.dialog.AlertDialog
import app.image.WebUrlBuilder
import app.jsbridge.JsActionListener
import app.jsbridge.JsBridgeHelper
import app.jsbridge.JsBridgeMessage
import app.jsbridge.JsConstants
import app.jsbridge.JsEvent
import app.jsbridge.JsNetRequest
import app.jsbridge.JsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import app.flow.catchNetworkWithCodeCallback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.session.DeepLinkRouter
import app.session.KvStore
import app.session.UserSession
import app.support.FragmentUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import tasks.userflow.UserFlowTask
import tasks.userflow.WorkerManager
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener
import lifecycle.ResumePauseGate

/**
 * Implements JsActionListener so that bridge calls decoded from page console messages land on this
 * fragment. The WebView is built in code rather than inflated, so every use of webView depends on
 * initWebView having run in onViewCreated.
 */
@ScreenName(screenName = "Web")
/**
 * 内嵌Web页根Fragment.
 * 封装了浏览器基础逻辑、同时具备与jsBridge互动能力
 */
class WebViewFragment : TrackedFragment(R.layout.fragment_webview), JsActionListener {
    /**
     * Bound to the fragment view, so it is only valid between onViewCreated and onDestroyView.
     * That is why the progress animator's end callback checks hasViewLifecycleOwner before
     * touching it.
     */
    private val binding: WebPageBinding by viewBinding(WebPageBinding::bind)
    /**
     * Assigned in initWebView. The pageVisibility lambdas and the bridge handlers use it when they
     * run, so they must not run before onViewCreated.
     */
    private lateinit var webView: WebView

    /**
     * 文件上传回调（单个Uri）
     */
    private var uploadMessage: ValueCallback<Uri>? = null

    /**
     * 文件上传回调（Uri数组）
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    
    /**
     * 开启拓展能力
     */
    private var hybridEnabled = false
    
    /**
     * Last value applied to the progress bar. updateProgress compares against it to skip repeats
     * and resets it to 0 when a page starts.
     */
    private var progress = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first because applySystemBars, setupToolbar and onConsoleMessage all depend on it;
        // a missing key reads as false.
        hybridEnabled = requireArguments().getBoolean(BUNDLE_ENABLE_HYBRID)
        
        // Hybrid pages get black bars and no toolbar; normal pages get themed bars and the
        // toolbar.
        applySystemBars(hybridEnabled)
        setupToolbar(!hybridEnabled)
        setupBackPress()
        // Must come before loadInitialUrl, which uses webView. The back callback is installed
        // earlier but only touches webView once a back press arrives.
        initWebView()
        
        // 注册Fragment挂载监听
        parentFragmentManager.addFragmentOnAttachListener(fragmentLifecycleCallbacks)
        // Cookies are synced inside this call before loadUrl, so the very first request already
        // carries the session cookies.
        loadInitialUrl()
    }

    override fun onDestroyView() {
        // Child views are removed and the WebView is detached from its container before destroy(),
        // so no view tree still holds it when its resources are released.
        webView.removeAllViews()
        webView.detachFromParent()
        webView.destroy()

        // 移除Fragment挂载监听
        parentFragmentManager.removeFragmentOnAttachListener(fragmentLifecycleCallbacks)
        super.onDestroyView()
    }

    //region onactivityresult

    private val fileChooserLauncher
    = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        // Registered as a property initializer, so registration happens at construction, before
        // the fragment starts, as the Activity Result API requires. The picker returns at most one
        // Uri; a cancel or an empty result gives null for both uri and uris.
        val uris = uri?.let { arrayOf(it) }
        // Each chooser request sets only one of the two callbacks, so the null one is skipped.
        // Both are then cleared so that a later request starts fresh.
        uploadMessage?.onReceiveValue(uri)
        filePathCallback?.onReceiveValue(uris)
        uploadMessage = null
        filePathCallback = null
    }

    //endregion


    private val pageVisibility = ResumePauseGate({
        // The first lambda sends the user as JSON (or null when logged out) and then the resume
        // event; the second sends the pause event. ResumePauseGate decides when each runs, based
        // on acquire and release calls from dialog lifecycles.
        JsBridgeHelper.sendNativeEvent(webView, "event.user.infoChanged", if (UserSession.instance.isLoggedIn()) JSON.toJSONString(UserSession.instance.currentUser) else null)
        JsBridgeHelper.sendNativeEvent(webView, "event.ui.pageResume")
    }, {
        JsBridgeHelper.sendNativeEvent(webView, "event.ui.pagePause")
    })

    // region Fragment visibility
    /**
     * onStart与onStop无法完全反映[WebViewFragment]在屏幕中的状态，
     * 因此需要监听Dialog的变化
     */
    private val fragmentLifecycleCallbacks = FragmentOnAttachListener { _, fragment ->
        if (fragment is DialogFragment) {
            // Each attached DialogFragment gets its own observer: its onStart acquires the gate
            // and its onStop releases it. Two dialogs open at once therefore mean two acquires
            // and, later, two releases.
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    pageVisibility.acquire()
                }

                override fun onStop(owner: LifecycleOwner) {
                    pageVisibility.release()
                }
            })
        }
    }
    //endregion

    /**
     * 公共样式配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.configureWebView() {
        // Applied once to the freshly created WebView from initWebView, before any URL loads.
        val settings = this.settings
        settings.databaseEnabled = false
        // JavaScript must be on for the bridge, which reads messages from console output; scripts
        // may also open windows without a user gesture.
        settings.setJavaScriptEnabled(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Replaces the engine's default user agent with the string built by UserAgentBuilder.
        settings.setUserAgentString(UserAgentBuilder.getInstance().userAgent)
        settings.builtInZoomControls = false
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        // 允许混合内容
        settings.mixedContentMode = 0

        // The two client classes below handle script dialogs, file choosing, progress, fullscreen
        // video, navigation and SSL errors; downloads are routed to onDownloadStart.
        setWebChromeClient(WebChromeClientImpl())
        setWebViewClient(WebViewClientImpl())
        setDownloadListener { url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long ->
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        // 关闭滚动条淡出
        this.getX5WebViewExtension()?.setScrollBarFadingEnabled(false)
    }

    /**
     * 是否禁用系统Bar
     */
    private fun applySystemBars(disabled: Boolean) {
        // Black when the bars are "disabled" (hybrid mode), otherwise the day/night neutral color.
        // The same color is used for both the status bar and the navigation bar.
        val statusBarColor: Int = if (disabled) {
            Color.BLACK
        } else {
            ContextCompat.getColor(requireContext(), R.color.neutral1_daynight)
        }

        // lightStatusBar is true only outside hybrid mode and outside night mode, which gives dark
        // status icons over the light theme color.
        WindowUtils.setupSystemBars(
            requireActivity().window, statusBarColor, statusBarColor,
            lightStatusBar = !disabled && !DeviceUtils.isNightMode(resources)
        )

        binding.root.setWindowInsetsListener { v, insets ->
            val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top
            // The top inset ignores visibility, so the top padding stays constant even while the
            // system bars are hidden. The bottom comes from the IME only: a 700 px keyboard gives
            // a bottom padding of 700, and closing it gives 0.
            val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
        }
    }

    /**
     * 处理返回键
     */
    private fun setupBackPress() {
        // Tied to viewLifecycleOwner, so the callback is dropped together with the view. It starts
        // enabled and intercepts every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Web history is walked back first; back leaves the screen only from the first
                // page in history.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // The callback removes itself before re-dispatching; otherwise onBackPressed
                    // would invoke this same callback again. After removal, the next registered
                    // handler or the activity default handles the press.
                    remove()
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    /**
     * 工具栏关闭按钮点击事件处理函数
     */
    private fun onToolbarBackClick(view: View) {
        // Finishes the whole host activity, unlike the back path, which first steps through web
        // history.
        requireActivity().finish()
    }

    /**
     * 下载监听
     */
    private fun onDownloadStart(
        url: String, userAgent: String, contentDisposition: String,
        mimetype: String, contentLength: Long
    ) {
        // Hands the download URL to any app able to view it; the user agent, disposition, MIME
        // type and length are not used. If no activity matches, startActivity throws and the
        // exception is swallowed.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            val downloadUri = url.toUri()
            intent.data = downloadUri
            startActivity(intent)
        } catch (ignored: Exception) {
            // 没有安装其它浏览器
        }
    }

    /**
     * 加载初始链接
     */
    private fun loadInitialUrl() {
        val webUrl = try {
            // A missing URL argument makes requireNotNull throw. The exception is caught and
            // logged, and the method returns, leaving the WebView empty.
            requireNotNull(requireArguments().getString(BUNDLE_WEB_URL))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // The URL is recorded among the screen tracking properties.
        screenTrackProperties["web_url"] = webUrl
        syncCookies(webUrl)
        webView.loadUrl(webUrl)
        webView.requestFocus()
        "web_url = $webUrl"
    }
    /**
     * Result callback for the X5 cookie manager's asynchronous removeSessionCookies; the result is
     * discarded.
     */
    private fun ignoreCookieResult(result: Boolean?) {
        return
    }

    /**
     * 当前页面是否与初始链接同源
     */
    private fun isSameOriginAsInitialUrl(): Boolean {
        val initial = requireArguments().getString(BUNDLE_WEB_URL)?.toUri() ?: return false
        val current = webView.url?.toUri() ?: return false
        return current.scheme.equals(initial.scheme, ignoreCase = true) &&
            current.host.equals(initial.host, ignoreCase = true) &&
            current.port == initial.port
    }

    /**
     * Result callback for the platform cookie manager's removeSessionCookies; the result is
     * discarded.
     */
    private fun ignoreWebkitCookieResult(result: Boolean?) {
        return
    }

    // region tool bar related

    /**
     * 更新进度
     */
    private fun updateProgress(newProgress: Int) {
        // Zero marks the start of a new page: the bar is shown and jumps to 0 without animation.
        if (newProgress == 0) {
            binding.progressBar.isVisible = true
            progress = 0
            binding.progressBar.progress = progress
            return
        }

        // A repeated value is ignored, so no animation restarts needlessly.
        if (progress == newProgress) {
            return
        }

        progress = newProgress
        // Animates from the bar's current value to the new one over 400 ms, decelerating. With
        // setAutoCancel, starting this animator cancels a running one on the same bar property, so
        // 30 followed quickly by 80 ends at 80.
        val animator: ObjectAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", progress)
        animator.interpolator = DecelerateInterpolator()
        animator.setAutoCancel(true)
        animator.setDuration(400)

        // The bar is hidden only at 100, and only once that animation has ended.
        if (progress == 100) {
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // 界面已销毁时不再操作视图
                    if (this@WebViewFragment.hasViewLifecycleOwner()) {
                        binding.progressBar.isVisible = false
                    } else {
                        "doOnEnd fragment 界面不存在, 静默处理 。 ${this@WebViewFragment}"
                    }
                }

                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }
        animator.start()
    }

    /**
     * 管理工具栏
     */
    private fun setupToolbar(show: Boolean) {
        // The toolbar is hidden in hybrid mode, but the close listener is set either way.
        binding.toolbarLayout.isVisible = show
        binding.closeView.setOnClickListener {
            onToolbarBackClick(it)
        }
    }
    // endregion

    /**
     * 创建并配置WebView
     */
    private fun initWebView() {
        // Android 10 及以上且TBS版本过低时强制使用系统WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            QbSdk.getTbsVersion(requireContext()) < 45114
        ) {
            QbSdk.forceSysWebView()
        }
        val tbsVersion = QbSdk.getTbsVersion(requireContext())
        val isX5 = QbSdk.isX5Core()
        "Tbs 版本 $tbsVersion,  X5 内核使用 = $isX5 "

        // 创建WebView
        webView = WebView(binding.webviewContainer.context)
        // Created with the container's context and added to fill it. configureWebView then applies
        // the settings and clients before any URL is loaded.
        binding.webviewContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView.configureWebView()
    }

    //region web with ui

    /**
     * 发起文件选取
     */
    private fun launchFileChooser() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            fileChooserLauncher.launch(Intent.createChooser(intent, "文件选取"))
        } catch (ignored: Exception) {
            ToastUtils.showMessage("无法选取文件")
        }
    }
    //endregion


    // region cookies table
    /**
     * 同步cookies给WebView处理
     */
    private fun syncCookies(url: String?) {
        // Null or empty URLs are skipped, as are strings that OkHttp cannot parse as http or https
        // URLs.
        if (url.isNullOrEmpty()) {
            return
        }

        val httpUrl = url.toHttpUrlOrNull() ?: return
        // Takes whatever the session's OkHttp cookie jar would send to this URL, so only cookies
        // matching its domain and path are copied.
        val cookies = UserSession.instance.cookieJar.loadForRequest(httpUrl)

        // Picks the cookie store of the engine in use: the X5 store when the X5 core is active,
        // otherwise the platform android.webkit store. Both branches run the same steps.
        if (QbSdk.isX5Core()) {
            val mgr = CookieManager.getInstance()
            mgr.setAcceptCookie(true)
            // Session cookies are cleared, then each jar cookie is written with its domain as the
            // URL argument. For example, name sid, value 1, domain d and path / gives "sid=1;
            // domain=d; path=/". flush then persists the store.
            mgr.removeSessionCookies(this::ignoreCookieResult)
            cookies.forEach { cookie ->
                val cookieStr = "${cookie.name}=${cookie.value}; domain=${cookie.domain}; path=${cookie.path}"
                mgr.setCookie(cookie.domain, cookieStr) // set
            }
            mgr.flush()
        } else {
            val mgr = android.webkit.CookieManager.getInstance()
            mgr.setAcceptCookie(true)
            mgr.removeSessionCookies(this::ignoreWebkitCookieResult) // remove
            cookies.forEach { cookie ->
                val cookieStr = "${cookie.name}=${cookie.value}; domain=${cookie.domain}; path=${cookie.path}"
                mgr.setCookie(cookie.domain, cookieStr) // set
            }
            mgr.flush()
        }
    }
    // endregion

    private inner class WebChromeClientImpl : WebChromeClient() {
        /**
         * Shows a dialog that cannot be dismissed without a choice. OK grants every resource the
         * page asked for; Cancel denies them all.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            // 经用户确认后授予请求的权限
            AlertDialog.Builder(requireActivity())
                .setMessage("网页请求使用摄像头或麦克风等设备，是否允许？")
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    request.grant(request.resources)
                }
                .setNegativeButtonRes(R.string.cancel) { _, _ ->
                    request.deny()
                }
                .setCancelable(false)
                .show()
        }

        /**
         * Returning true tells the engine that the app shows the dialog itself. Because the dialog
         * cannot be cancelled, confirm is always called eventually.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    result.confirm()
                }
                .setCancelable(false)
                .show()
            return true
        }

        /**
         * OK confirms and Cancel cancels. Back cannot dismiss the dialog, so the page always gets
         * an answer.
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    result.confirm()
                }
                .setNegativeButtonRes(R.string.cancel) { _, _ ->
                    result.cancel()
                }
                .setCancelable(false)
                .show()
            return true
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Bridge messages are accepted only in hybrid mode and only while the current page has
            // the same origin as the initial URL. Otherwise false leaves the message to default
            // handling; after a link to another host, that page's messages are not dispatched.
            if (!hybridEnabled || !isSameOriginAsInitialUrl()) {
                return false
            }
            // Returns handleJsonMessage's result, which tells the engine whether the console
            // message was consumed.
            return JsBridgeHelper.handleJsonMessage(consoleMessage.message(), this@WebViewFragment)
        }

        /**
         * The older single-Uri callback form; only uploadMessage is set.
         */
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String?) {
            uploadMessage = uploadMsg
            launchFileChooser()
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            // Stored on the fragment so that fileChooserLauncher's result can reach it. Returning
            // true means the chooser is handled here.
            this@WebViewFragment.filePathCallback = filePathCallback
            launchFileChooser()
            return true
        }

        /**
         * 当前进度
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            //newProgress 0-100
            updateProgress(newProgress)
        }

        /**
         * 全屏视频播放
         */
        private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
        /**
         * Holds the fullscreen view while it is shown, so that it can be removed later.
         */
        private var customView: View? = null

        override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, customViewCallback)
            // Any earlier fullscreen view is hidden and removed first, so at most one is on screen
            // at a time.
            this.customViewCallback?.onCustomViewHidden()
            this.customViewCallback = null
            customView.detachFromParent()
            customView = null

            // The view is added over the whole window's decor view rather than inside the
            // fragment's layout.
            val parent: ViewGroup? = requireActivity().window.decorView as? ViewGroup
            parent?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            customView = view
            this.customViewCallback = customViewCallback
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // Notifies the engine, then removes and forgets the fullscreen view; detachFromParent
            // does nothing if no view is shown.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            customView.detachFromParent()
            customView = null
        }
    }

    private inner class WebViewClientImpl : WebViewClient() {

        /**
         * 页面开始
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Every navigation resets the progress to 0 and shows the bar again.
            updateProgress(0)
        }

        /**
         * 页面结束
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The toolbar title follows the title of the loaded page.
            view.requestFocus()
            binding.toolbarTitle.text = view.title
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Despite the name, this holds the whole Uri; routing depends on its scheme.
            val scheme = url.toUri()
            when (scheme.scheme) {
                "http", "https" -> { 
                    // http and https stay in the WebView. Cookies are synced for the target first,
                    // and false lets the WebView load it itself.
                    syncCookies(url)
                    return false
                }

                "tiantongreal" -> {
                    // tiantongreal URLs go to DeepLinkRouter, and the WebView does not load them.
                    DeepLinkRouter.handleDeepLink(requireActivity(), scheme)
                    return true
                }

                else -> openExternalApp(scheme)
            }
            // Any other scheme, including a missing one, falls through to openExternalApp, and the
            // load is consumed.
            return true
        }

        private fun openExternalApp(uri: Uri) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // If no app handles the URI, startActivity throws and the user sees a toast.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showMessage("还没有安装应用哦")
            }
        }
    }

    //region js bridge handler

    override fun onGetConstant(jsBridge: JsBridgeMessage) {
        // Replies with the screen density, the image URL pattern and the format string "webp",
        // serialized as JSON.
        val constants = JsConstants(
            App.context.resources.displayMetrics.density,
            WebUrlBuilder.ImageUrlHelper.getImageUrlPattern(),
            "webp"
        )

        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId, JSON.toJSONString(constants))
    }

    override fun onUserDefaultsGet(jsBridge: JsBridgeMessage) {
        // Returns the raw string stored under js_user_defaults, as onUserDefaultsSet wrote it.
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId, KvStore.getString2("js_user_defaults"))
    }

    override fun onTrackEvent(jsBridge: JsBridgeMessage) {
        try {
            // The acknowledgement goes out only after the payload parses and before reporting. A
            // parse error instead gets an error reply with code -1, and a null parse result is
            // acknowledged but not reported.
            val jsEvent = JSON.parseObject(jsBridge.data, JsEvent::class.java)
            JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)
            jsEvent?.let {
                JsBridgeHelper.reportEvent(it.event, it.properties)
            }
        } catch (e: Exception) {
            JsBridgeHelper.sendErrorMessage(webView, jsBridge.handlerId, e.message, -1)
            e.printStackTrace()
        }
    }

    override fun onUserDefaultsSet(jsBridge: JsBridgeMessage) {
        // Acknowledged before storing. Null or empty data deletes the key; anything else replaces
        // the stored value whole.
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)

        val data = jsBridge.data
        if (data.isNullOrEmpty()) {
            KvStore.remove("js_user_defaults")
        } else {
            KvStore.putString2("js_user_defaults", data)
        }
    }

    override fun onGetLoginUser(jsBridge: JsBridgeMessage) {
        // Serializes currentUser regardless of login state, unlike the resume event, which sends
        // null when logged out.
        val loginJsonString = JSON.toJSONString(UserSession.instance.currentUser)
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId, loginJsonString)
    }

    override fun onShowToasts(jsBridge: JsBridgeMessage) {
        // Acknowledged up front; empty data shows no toast.
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)

        val json = jsBridge.data
        if (json.isNullOrEmpty()) {
            return
        }

        val toast = JSON.parseObject(json, JsToast::class.java)
        ToastUtils.showMessage(toast.text)
    }

    override fun onNetRequest(jsBridge: JsBridgeMessage) {
        // Runs in the view lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                // Unparseable data becomes paramsError, thrown inside the flow so it takes the
                // same error path as network failures. The request runs on IO, and single() takes
                // exactly one result from netRequest.
                val jsRequestInfo = runCatching { JSON.parseObject(jsBridge.data, JsNetRequest::class.java) }.getOrNull()
                    ?: throw ApiResponseException.paramsError()
                emit(JsBridgeApi.netRequest(jsRequestInfo).single())
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCodeCallback { msg, code ->
                    JsBridgeHelper.sendErrorMessage(webView, jsBridge.handlerId, msg, code)
                }.collect {
                    // The response's data field is sent back by handler id from the collector.
                    JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId, it.data)
                }
        }
    }

    override fun onRefreshUserInfo(jsBridge: JsBridgeMessage) {
        // Acknowledged at once; the refresh is queued through WorkerManager.submitUnique, so the
        // reply does not wait for it.
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)
        WorkerManager.submitUnique(UserFlowTask())
    }

    override fun onNavigatorBack(jsBridge: JsBridgeMessage) {
        JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)
        // Goes through the back dispatcher, so setupBackPress's callback applies: web history
        // first, then leaving the screen.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onShare(jsBridge: JsBridgeMessage) {
        try {
            val jsonObject = JSON.parseObject(jsBridge.data)
            // A missing url is shared as an empty string. The acknowledgement is sent before the
            // chooser opens, so a failing startActivity adds an error reply after it.
            val url = jsonObject.getString("url") ?: ""
            JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)
            
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, url)
            startActivity(Intent.createChooser(shareIntent, "分享"))
        } catch (e: Exception) {
            JsBridgeHelper.sendErrorMessage(webView, jsBridge.handlerId, e.message, -1)
            e.printStackTrace()
        }
    }

    override fun onShowLiveUserCard(jsBridge: JsBridgeMessage) {
        try {
            val jsonObject = JSON.parseObject(jsBridge.data)
            // A missing user_uuid fails at !! after the acknowledgement was sent, and the catch
            // then sends code -1. The dialog is shown through parentFragmentManager, so the attach
            // listener sees it and it feeds the visibility gate.
            val userUUID = jsonObject.getString("user_uuid")
            JsBridgeHelper.sendNativeMessage(webView, jsBridge.handlerId)
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstanceByUuid(userUUID!!),
                LiveUserCardDialog::class.java,
                parentFragmentManager,
                false
            )
        } catch (e: Exception) {
            JsBridgeHelper.sendErrorMessage(webView, jsBridge.handlerId, e.message, -1)
            e.printStackTrace()
        }
    }

    //endregion

    companion object Factory {
        private const val BUNDLE_WEB_URL: String = "WebViewFragment.BUNDLE_WEB_URL"
        private const val BUNDLE_ENABLE_HYBRID: String = "WebViewFragment.BUNDLE_ENABLE_HYBRID"

        /**
         * Builds the arguments: loadInitialUrl and isSameOriginAsInitialUrl read the URL, and
         * onViewCreated reads the hybrid flag.
         */
        fun newArgs(webUrl: String, isHybridEnable: Boolean) = Bundle().apply {
            putString(BUNDLE_WEB_URL, webUrl)
            putBoolean(BUNDLE_ENABLE_HYBRID, isHybridEnable)
        }
    }
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup; used for the WebView and
 * for the fullscreen view.
 */
private fun View?.detachFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
