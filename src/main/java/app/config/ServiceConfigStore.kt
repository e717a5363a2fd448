/*
 * Keeps one server-sent AppConfig in memory, loading it lazily from the api_constant file and
 * falling back to a default AppConfig when nothing can be read.
 */
package app.config

import com.alibaba.fastjson.JSON
import app.config2.AppConfig
import files.FileCleaner

/**
 * 保存服务端下发的常量配置，并缓存到本地文件。
 */
object ServiceConfigStore {
    val instance: ServiceConfigStore get() = this

    @Volatile
    private var cachedConstant: AppConfig? = null

    val constant: AppConfig
        /**
         * The default is never stored, so until a load succeeds every read through this getter
         * tries the file again.
         */
        @Synchronized get() {
            val current = cachedConstant
            return current ?: loadConstant()
        }

    /**
     * JvmName avoids a clash with the getConstant getter the constant property already generates.
     */
    @JvmName("currentConstant")
    fun getConstant(): AppConfig = constant

    fun loadConstant(): AppConfig {
        try {
            val saved = CacheDirectories.InternalCache.ApiCache.getApiConstant()
            val savedText = FileCleaner.readText(saved)
            val savedValue = if (savedText != null) JSON.parseObject(savedText, AppConfig::class.java) else null
            if (savedValue != null) {
                cachedConstant = savedValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed or empty read keeps any earlier cached value.
        return cachedConstant ?: AppConfig()
    }

    fun saveConstant(data: AppConfig?) {
        if (data == null) return
        cachedConstant = data
        FileCleaner.writeText(JSON.toJSONString(data), CacheDirectories.InternalCache.ApiCache.getApiConstant())
    }

    fun containsFeature(feature: String?): Boolean {
        // A null feature always gives false: either nothing matches, or the match is a null
        // element, which firstOrNull also returns as null.
        return constant.features.firstOrNull { it == feature } != null
    }

    fun hasNerdsInfo(): Boolean {
        return containsFeature("nerds_info")
    }
}
