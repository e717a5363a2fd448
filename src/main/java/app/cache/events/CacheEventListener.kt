/*
 * Callback contract for cache events: hit, miss and put for each cache layer, keyed by Fresco's
 * CacheKey, plus evictions, clearing and swaps of whole MemoryCache instances.
 */
package app.cache.events

import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.MemoryCache

interface CacheEventListener {
    fun onBitmapCacheHit(cacheKey: CacheKey)

    fun onBitmapCacheMiss(cacheKey: CacheKey)

    fun onBitmapCachePut(cacheKey: CacheKey)

    fun onMemoryCacheHit(cacheKey: CacheKey)

    fun onMemoryCacheMiss(cacheKey: CacheKey)

    fun onMemoryCachePut(cacheKey: CacheKey)

    fun onDiskCacheHit(cacheKey: CacheKey)

    fun onDiskCacheMiss(cacheKey: CacheKey)

    fun onDiskCachePut(cacheKey: CacheKey)

    fun onDiskCacheEviction(cacheKey: CacheKey)

    /**
     * Takes a whole MemoryCache instead of a single key, wildcard-typed so a cache of any key and
     * value types fits.
     */
    fun onBitmapMemoryCacheReplaced(bitmapMemoryCache: MemoryCache<*, *>)

    fun onEncodedCacheEviction(cacheKey: CacheKey)

    fun onEncodedMemoryCacheReplaced(encodedMemoryCache: MemoryCache<*, *>)

    fun onCacheCleared(cacheKey: CacheKey)
}
