package memory.bitmap

import image.decode2.ImageDecoder2
import kotlin.jvm.JvmStatic
import pipeline.CloseableReferenceFactory
import pool.BitmapPoolFactory

object PlatformBitmapFactories {
    @JvmStatic
    fun create(
        poolFactory: BitmapPoolFactory,
        platformDecoder: ImageDecoder2,
        closeableReferenceFactory: CloseableReferenceFactory
    ): BitmapFactory2 {
        // Always returns the pooled factory backed by poolFactory's bitmap pool.
        return PooledBitmapFactory(poolFactory.bitmapPool, closeableReferenceFactory)
    }
}
