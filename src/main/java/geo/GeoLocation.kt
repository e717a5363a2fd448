package geo

import com.alibaba.fastjson.annotation.JSONField

/**
 * A place picked as province, city and area names. The area code travels with it on the client
 * only: the server keeps it as the user's adcode.
 */
class GeoLocation(
    @JSONField(name = "province")
    var province: String? = null,
    @JSONField(name = "city")
    var city: String? = null,
    @JSONField(name = "area")
    var area: String? = null,
    adCode: String? = null,
) {
    @JSONField(name = "internal_adcode")
    var internalAdcode: String? = adCode

    @JSONField(serialize = false, deserialize = false)
    fun getCityAreaAddress(): String = (city ?: "") + (area ?: "")
}
