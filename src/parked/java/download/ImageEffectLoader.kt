package download

import com.facebook.imagepipeline.request.ImageRequest
import datasource.DataSource
import datasource.DataSourceResults
import image.DecodedImage
import imagecache.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reference.CloseableReference

class ImageEffectLoader ( ) {

    /**
     * A thrown exception is logged and reported as not cached rather than propagated.
     */
    private suspend fun isCached(request: ImageRequest): Boolean = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            CacheManager.getPipeline().isInDiskCache(request)
        }.onFailure { e ->
            e.printStackTrace()
        }.getOrNull()
    } ?: false

    private suspend fun prefetch(
        request: ImageRequest,
        requestLevels: ImageRequest.RequestLevel,
        key: String
    ): PrefetchResult = withContext(Dispatchers.IO) {

        val dataSource: DataSource<CloseableReference<DecodedImage>> =
            CacheManager.getPipeline().fetchDecodedImage(request, null, requestLevels)

        // A result is already available, nothing left to fetch
        if (dataSource.result != null) {
            return@withContext PrefetchResult.Success
        }

        try {
            // Only the fetch itself matters here, so the decoded image reference is released
            // immediately.
            CloseableReference.closeSafely(DataSourceResults.awaitResult(dataSource))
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
