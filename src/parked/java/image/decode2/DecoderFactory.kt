package image.decode2

import android.os.Build
import image.buffer.DecodeBufferHelper
import image.pool.BitmapPoolFactory
import util.pool.BoundedPool
import util.pool.Pool
import java.nio.ByteBuffer

object DecoderFactory {

    @JvmStatic
    @JvmOverloads
    fun create(
        poolFactory: BitmapPoolFactory,
        gingerbreadDecoderEnabled: Boolean,
        useDecodeBufferHelper: Boolean,
        platformDecoderOptions: DecoderOptions
    ): ImageDecoder2 =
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
        poolFactory: BitmapPoolFactory,
        useDecodeBufferHelper: Boolean
    ): Pool<ByteBuffer> {
        // A shared singleton, so decoders created with this flag share one buffer source.
        if (useDecodeBufferHelper) {
            return DecodeBufferHelper.INSTANCE
        }
        // Pre-fill the pool with one decode buffer per slot
        val size = poolFactory.decodeBufferCount()
        // Capacity equals the count, so the pool is full after the loop; a count of zero yields an
        // empty pool.
        val list = BoundedPool<ByteBuffer>(size)
        for (i in 0 until size) {
            // Allocates count × bufferSize bytes up front, on the heap, not direct.
            list.add(ByteBuffer.allocate(DecodeBufferHelper.bufferSize()))
        }
        return list
    }

}
