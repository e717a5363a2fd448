/*
 * Supplies bitmaps from a BitmapPool instead of allocating them: a pooled bitmap is reshaped in
 * place and wrapped so that closing the reference returns it to the pool.
 */
package memory.bitmap

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import com.facebook.imageutils.BitmapUtil
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.common.references.CloseableReference

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PooledBitmapFactory(
    private val bitmapPool: BitmapPool,
    private val closeableReferenceFactory: CloseableReferenceFactory
) : PlatformBitmapFactory() {
    override fun createBitmapInternal(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config
    ): CloseableReference<Bitmap> {
        val byteCount = BitmapUtil.getSizeInByteForBitmap(width, height, bitmapConfig)
        val bitmap = bitmapPool[byteCount]
        // Guards reconfigure, because the pooled bitmap's buffer must hold every pixel; for
        // example, 100x50 ARGB_8888 needs 100*50*4 = 20000 bytes, and a smaller buffer makes check
        // throw IllegalStateException.
        check(bitmap.allocationByteCount >= width * height * BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig))
        bitmap.reconfigure(width, height, bitmapConfig)
        return closeableReferenceFactory.create(bitmap, bitmapPool)
    }
}
