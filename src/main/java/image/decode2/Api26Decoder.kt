/*
 * Sizes bitmaps for Fresco's default platform decoder on Oreo and later, forwarding the two pool
 * flags from DecoderOptions into PlatformDecoderOptions. The options object is also kept as a
 * private property.
 */
package image.decode2

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import com.facebook.imageutils.BitmapUtil
import androidx.core.util.Pools.Pool
import java.nio.ByteBuffer

@TargetApi(Build.VERSION_CODES.O)
class Api26Decoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pool<ByteBuffer>,
    private val platformDecoderOptions: DecoderOptions
) : DefaultDecoder(
    bitmapPool,
    decodeBuffers,
    PlatformDecoderOptions(platformDecoderOptions.avoidPoolGet, platformDecoderOptions.avoidPoolRelease)
) {

    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
        // Uses the config the decode reported, and assumes ARGB_8888 when outConfig is null, so a
        // 100x100 image counts as 40,000 bytes.
        val config = options.outConfig ?: Bitmap.Config.ARGB_8888
        return BitmapUtil.getSizeInByteForBitmap(width, height, config)
    }

}
