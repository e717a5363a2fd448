/*
 * Clears and measures the image caches as cold flows that do nothing until collected.
 * clearCachesFlow empties the Fresco pipeline caches, deletes the image and gift directories and
 * clears DrawableLoader's memory cache, then emits one Unit. cacheSizeFlow adds two directory
 * sizes into one Long.
 */
package app.session

import app.lanravel.real.tools.drawableloader.DrawableLoader
import com.facebook.drawee.backends.pipeline.Fresco
import files.FileCleaner
import java.io.File
import kotlinx.coroutines.flow.flow
import app.config.CacheDirectories

object CacheCleaner {

    fun clearCachesFlow() = flow {
        Fresco.getImagePipeline().clearCaches()

        FileCleaner.delete(CacheDirectories.ExternalCache.ImageCache.getImageDir())

        FileCleaner.delete(CacheDirectories.ExternalCache.GiftCache.getGiftDir())

        DrawableLoader.clearMemoryCache()

        emit(Unit)
    }

    /**
     * Clears only the Fresco pipeline caches and leaves the cache directories and DrawableLoader
     * untouched.
     */
    fun clearCaches() {
        Fresco.getImagePipeline().clearCaches()
    }

    fun cacheSizeFlow() = flow {
        var size = directorySize(CacheDirectories.ExternalCache.ImageCache.getFrescoDir())
        size += directorySize(CacheDirectories.ExternalCache.GiftCache.getGiftDir())

        emit(size)
    }

    /**
     * Returns 0 for a missing directory, and also when FileCleaner.size throws, because the
     * exception is only printed.
     */
    private fun directorySize(directory: File): Long {
        var size: Long = 0

        try {
            if (!directory.exists()) return 0
            size = FileCleaner.size(directory)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }
}
