/*
 * Sizes bitmaps for Fresco's default platform decoder on Lollipop and later, forwarding the two
 * pool flags from DecoderOptions into PlatformDecoderOptions. The byte count comes from the width,
 * the height and the config the caller put in the decode options.
 */
package image.decode2

import android.annotation.TargetApi
import android.graphics.BitmapFactory
import android.os.Build
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import com.facebook.imageutils.BitmapUtil
import androidx.core.util.Pools.Pool
import java.nio.ByteBuffer

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class Api21Decoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pool<ByteBuffer>,
    platformDecoderOptions: DecoderOptions
) : DefaultDecoder(
    bitmapPool,
    decodeBuffers,
    PlatformDecoderOptions(platformDecoderOptions.avoidPoolGet, platformDecoderOptions.avoidPoolRelease)
) {

    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
        // The requested config must be set, because a null inPreferredConfig makes checkNotNull
        // throw IllegalStateException.
        val config = checkNotNull(options.inPreferredConfig)
        return BitmapUtil.getSizeInByteForBitmap(width, height, config)
    }

}
