/*
 * Wraps a JSON map of profile fields being edited and turns it into a request body. Keys in
 * BASIC_KEY_SET may be absent but must not hold null. Both serialize and toJSONString check this
 * before writing, and serialize also replaces the location entry with its adcode.
 */
package app.lanravel.real.model.user.request

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import geo.GeoLocation

/**
 * 用于编辑个人信息的参数封装
 */
class UserEditableParams : JSONObject() {

    /**
     * A stored GeoLocation is returned as is, and a string is parsed as JSON into one. A missing
     * key, a null value or any other type yields null.
     */
    fun getLocation(key: String): GeoLocation? {
        val value = get(key) ?: return null
        return when (value) {
            is GeoLocation -> value
            is String -> JSON.parseObject(value,GeoLocation::class.java)
            else -> null
        }
    }

    companion object {
        /**
         * A present key from this set that maps to null makes serialize or toJSONString throw
         * NullPointerException.
         */
        val BASIC_KEY_SET = setOf(
            IMAGE_UUIDS,
            NAME,
            GENDER,
            BIRTHDAY,
            LOCATION
        )
        /**
         * Works on a copy, so the caller's map keeps its location entry. For example, {location:
         * <GeoLocation>, height: null} becomes {adcode: …, height: null}. Height is not a basic
         * key, so its null is kept and WriteMapNullValue writes it.
         */
        fun serialize(editable: UserEditableParams): String {
            val params = UserEditableParams().apply {
                putAll(editable)
            }

            params.entries.forEach { entry ->
                if ((entry.key in BASIC_KEY_SET) && entry.value == null) {
                    throw NullPointerException("KEY ${entry.key} 值不能为空！")
                }
            }
            // 特殊映射
            if (params.containsKey(LOCATION)) {
                // A null location was already rejected by the loop above. A value that is neither
                // GeoLocation nor String makes getLocation return null, so requireNotNull throws
                // IllegalArgumentException.
                val location = requireNotNull(params.getLocation(LOCATION))
                params["adcode"] = location.internalAdcode
                params.remove(LOCATION)
            }
            return JSON.toJSONString(params, SerializerFeature.WriteMapNullValue)
        }
        /**
         * KEY_LIST
         */
        // 头像
        const val IMAGE_UUIDS = "image_uuids"

        // 简介
        const val DESCRIPTION = "description"

        // 名称
        const val NAME = "name"

        // 性别
        const val GENDER = "gender"

        // 身高
        const val HEIGHT = "height"

        // 工作职位
        const val JOB_POSITION = "position"

        // 行业
        const val INDUSTRY = "industry"

        // 学校
        const val SCHOOL = "school"

        // 性取向
        const val SEXUAL_ORIENTATION = "sexual_orientation"

        // 生日
        const val BIRTHDAY = "birthday"

        // 位置信息
        const val LOCATION = "location"
    }


    override fun getOrDefault(key: String?, defaultValue: Any?): Any? {
        return super.getOrDefault(key, defaultValue)
    }

    override fun get(key: String): Any? {
        return super.get(key)
    }

    override fun remove(key: String): Any? {
        return super.remove(key)
    }

    override fun remove(key: String, value: Any?): Boolean {
        return super.remove(key, value)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() = super.entries

    override val keys: MutableSet<String>
        get() = super.keys

    override val size: Int
        get() = super.size

    override val values: MutableCollection<Any?>
        get() = super.values

    /**
     * Applies the same null check as serialize but writes this map as stored, without mapping
     * location to adcode.
     */
    override fun toJSONString(): String {
        entries.forEach { entry ->
            if ((entry.key in BASIC_KEY_SET) && entry.value == null) {
                throw NullPointerException("KEY ${entry.key} 值不能为空！")
            }
        }

        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue)
    }
}
