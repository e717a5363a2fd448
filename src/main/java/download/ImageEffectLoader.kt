package download

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ImageEffectLoader ( ) {
    /**
     * The fetch of each key in flight, so a second load of the same image waits for the first.
     */
    private val pkPrefetchMap = ConcurrentHashMap<String, Deferred<PrefetchResult>>()

    /**
     * Shared fetches run here so that one caller leaving does not end them for the others.
     */
    private val prefetchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    sealed class PrefetchResult {
        data object Success : PrefetchResult()
        data object Error : PrefetchResult()
    }

    /**
     * Returns once the image is in the disk cache, or its fetch into the cache has ended.
     */
    suspend fun load(key: String, request: ImageRequest): PrefetchResult {
        if (isCached(request)) return PrefetchResult.Success
        // Started only by await, after the map holds it, so the fetch's own removal of the key
        // cannot come first.
        return pkPrefetchMap.getOrPut(key) {
            prefetchScope.async(start = CoroutineStart.LAZY) { prefetch(request, ImageRequest.RequestLevel.FULL_FETCH, key) }
        }.await()
    }

    /**
     * A thrown exception is logged and reported as not cached rather than propagated.
     */
    private suspend fun isCached(request: ImageRequest): Boolean = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            Fresco.getImagePipeline().isInDiskCacheSync(request)
        }.onFailure { e ->
            e.printStackTrace()
        }.getOrNull()
    } ?: false

    private suspend fun prefetch(
        request: ImageRequest,
        requestLevels: ImageRequest.RequestLevel,
        key: String
    ): PrefetchResult = withContext(Dispatchers.IO) {

        val dataSource: DataSource<CloseableReference<CloseableImage>> =
            Fresco.getImagePipeline().fetchDecodedImage(request, null, requestLevels)

        try {
            // A result is already available, nothing left to fetch
            val cachedResult = dataSource.result
            if (cachedResult != null) {
                CloseableReference.closeSafely(cachedResult)
                return@withContext PrefetchResult.Success
            }

            // Only the fetch itself matters here, so the decoded image reference is released
            // immediately.
            CloseableReference.closeSafely(DataSources.waitForFinalResult(dataSource))
            PrefetchResult.Success
        } catch (e: Exception) {
            e.printStackTrace()
            PrefetchResult.Error
        } finally {
            pkPrefetchMap.remove(key)
            dataSource.close()
        }
    }
}
