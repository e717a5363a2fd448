/*
 * Holds the page type from the launching Intent's "bundle_type" extra (0 when absent), plus
 * mobile, code and token fields.
 */
package bindmobile

import android.content.Intent

class BindData(intent: Intent) {
    /**
     * 页面类型
     */
    val type = intent.getIntExtra("bundle_type", 0)
    /**
     * 手机号
     */
    var mobileValue: String? = null

    /**
     * 验证码
     */
    var verifyCode: String? = null

    var token: String? = null

    companion object

}
