package app.lanravel.real.network.request

import com.alibaba.fastjson.JSONObject

/**
 * The fields of a JSON request body; toJSONString gives the body text.
 */
class JsonRequestParams : JSONObject()
