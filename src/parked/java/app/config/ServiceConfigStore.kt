package app.config

import com.alibaba.fastjson.JSON
import model.ConstantResponse
import storage.FileCleaner

/**
 * 保存服务端下发的常量配置，并缓存到本地文件。
 */
object ServiceConfigStore {
    private var cachedConstant: ConstantResponse? = null

    val constant: ConstantResponse
        @Synchronized get() {
            val current = cachedConstant
            return current ?: loadConstant()
        }

    fun loadConstant(): ConstantResponse {
        try {
            val saved = CacheDirectories.InternalCache.ApiCache.getApiConstant()
            val savedText = FileCleaner.readText(saved)
            val savedValue = if (savedText != null) JSON.parseObject(savedText, ConstantResponse::class.java) else null
            if (savedValue != null) {
                cachedConstant = savedValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The default instance is not cached, so later reads retry the file.
        return cachedConstant ?: ConstantResponse()
    }

    fun saveConstant(data: ConstantResponse?) {
        // Null leaves both memory and file unchanged.
        if (data == null) return
        // Memory is updated before the file write, so readers see the new data at once.
        cachedConstant = data
        FileCleaner.writeText(JSON.toJSONString(data), CacheDirectories.InternalCache.ApiCache.getApiConstant())
    }

    fun containsFeature(feature: String?): Boolean {
        return constant.features.firstOrNull { it == feature } != null
    }

    fun hasNerdsInfoFeature(): Boolean {
        return containsFeature("nerds_info")
    }
}
