package app.jsbridge

import com.alibaba.fastjson.annotation.JSONField

/**
 * What the web page asks the app for with "getConstant": the screen density and how image urls
 * are built.
 */
class JsConstants(
    @JSONField(name = "density")
    val density: Float,
    @JSONField(name = "image_url_pattern")
    val imageUrlPattern: String,
    @JSONField(name = "image_format")
    val imageFormat: String,
)
