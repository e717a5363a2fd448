/*
 * Wraps creation and registration of the WeChat SDK client and remembers whether WeChat is
 * installed, so later register calls can return early.
 */
package app.wxapi

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WxApiManager {

    var api: IWXAPI? = null
        private set
    /**
     * These are lateinit, so reading this or appContext before register throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileProviderAuthority: String
    lateinit var appContext: Context
    private var registered = false
    private var installed = false

    val isInstalled: Boolean
        get() = installed


    fun checkInstalled(): Boolean {
        return installed
    }

    fun register(applicationContext: Context): Boolean {
        this.appContext = applicationContext
        // The early return skips recreating the client; if WeChat was missing, each call recreates
        // the client and checks again.
        if (api != null && registered && installed) {
            return true
        }
        this.fileProviderAuthority = "${applicationContext.packageName}.fileprovider"
        api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID")
        if (api?.isWXAppInstalled == true) {
            installed = true
            registered = true
            api?.registerApp("YOUR_WX_APP_ID")
            return true
        }
        return false
    }
}
