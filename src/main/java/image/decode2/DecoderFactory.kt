/*
 * Builds the platform decoder: Api26Decoder on Oreo and newer, otherwise Api21Decoder, each given
 * the factory's bitmap pool. The decode buffers come from createDecodeBuffers, either the shared
 * DecodeBufferHelper instance or a newly filled synchronized pool.
 */
package image.decode2

import android.os.Build
import com.facebook.common.memory.DecodeBufferHelper
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.platform.PlatformDecoder
import androidx.core.util.Pools.SynchronizedPool
import androidx.core.util.Pools.Pool
import java.nio.ByteBuffer

object DecoderFactory {

    @JvmStatic
    @JvmOverloads
    fun create(
        poolFactory: PoolFactory,
        gingerbreadDecoderEnabled: Boolean,
        useDecodeBufferHelper: Boolean,
        platformDecoderOptions: DecoderOptions
    ): PlatformDecoder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Decoder(
                poolFactory.bitmapPool,
                createDecodeBuffers(poolFactory, useDecodeBufferHelper),
                platformDecoderOptions
            )
        } else {
            Api21Decoder(
                poolFactory.bitmapPool,
                createDecodeBuffers(poolFactory, useDecodeBufferHelper),
                platformDecoderOptions
            )
        }

    @JvmStatic
    fun createDecodeBuffers(
        poolFactory: PoolFactory,
        useDecodeBufferHelper: Boolean
    ): Pool<ByteBuffer> {
        // With the helper flag set, the helper's existing instance is returned and no buffers are
        // allocated here.
        if (useDecodeBufferHelper) {
            return DecodeBufferHelper.INSTANCE
        }
        // Pre-fill the pool with one decode buffer per slot
        val size = poolFactory.flexByteArrayPoolMaxNumThreads
        // The pool capacity equals the thread count, so every pre-filled buffer fits; with 4
        // threads, four buffers of the recommended size are allocated up front.
        val list = SynchronizedPool<ByteBuffer>(size)
        for (i in 0 until size) {
            list.release(ByteBuffer.allocate(DecodeBufferHelper.getRecommendedDecodeBufferSize()))
        }
        return list
    }

}
