/*
 * Single entry point that builds a PlatformBitmapFactory backed by the pool factory's bitmap pool,
 * so created bitmaps come from and return to that pool.
 */
package memory.bitmap

import image.decode2.ImageDecoder2
import kotlin.jvm.JvmStatic
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.memory.PoolFactory

object PlatformBitmapFactories {
    @JvmStatic
    fun create(
        poolFactory: PoolFactory,
        platformDecoder: ImageDecoder2,
        closeableReferenceFactory: CloseableReferenceFactory
    ): PlatformBitmapFactory {
        return PooledBitmapFactory(poolFactory.bitmapPool, closeableReferenceFactory)
    }
}
