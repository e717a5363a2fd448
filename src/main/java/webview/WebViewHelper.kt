package webview

import android.view.ViewGroup
import android.webkit.WebView

object WebViewHelper {

    /**
     * Takes the WebView out of its layout and stops what it loads, so that destroy() can follow.
     */
    fun prepareDestroy(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.stopLoading()
    }
}
