package memory.bitmap

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import imaging.BitmapUtils
import pipeline.CloseableReferenceFactory
import pool.BitmapPool
import references.CloseableReference

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PooledBitmapFactory(
    private val bitmapPool: BitmapPool,
    private val closeableReferenceFactory: CloseableReferenceFactory
) : BitmapFactory2() {
    override fun createBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config
    ): CloseableReference<Bitmap> {
        val byteCount = BitmapUtils.getBitmapSize(width, height, bitmapConfig)
        val bitmap = bitmapPool[byteCount]
        // Fails fast unless the pooled bitmap's allocation holds width * height * bytes per pixel
        // for the requested config.
        check(bitmap.allocationByteCount >= width * height * BitmapUtils.getBytesPerPixel(bitmapConfig))
        // Reuses the pooled allocation at the new size and config instead of allocating a new
        // bitmap.
        bitmap.reconfigure(width, height, bitmapConfig)
        return closeableReferenceFactory.create(bitmap, bitmapPool)
    }
}
