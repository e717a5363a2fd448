package image.decode2

import android.annotation.TargetApi
import android.graphics.BitmapFactory
import android.os.Build
import image.pool.BitmapPool
import image.util.BitmapUtils
import util.pool.Pool
import java.nio.ByteBuffer

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class Api21Decoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pool<ByteBuffer>,
    platformDecoderOptions: DecoderOptions
) : BaseDecoder(bitmapPool, decodeBuffers, platformDecoderOptions) {

    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
        // inPreferredConfig must be set before sizing; checkNotNull throws IllegalStateException
        // when it is null.
        val config = checkNotNull(options.inPreferredConfig)
        return BitmapUtils.getBitmapSize(width, height, config)
    }

}
