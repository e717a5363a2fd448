/*
 * Runs bitmap work as cold single-value flows: loadFlow decodes a content Uri through BitmapCodec,
 * checking for cancellation between steps, and scaleFlow caps the width while keeping the aspect
 * ratio and emits the factor it used.
 */
package app.bitmap.flow

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.bitmap.codec.BitmapCodec
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Bitmap 作业流程控制
 */
object BitmapFlows {

    /**
     * Null throws NullPointerException and a non-positive side throws IllegalArgumentException;
     * both are RuntimeException subclasses.
     */
    @Throws(RuntimeException::class)
    fun Bitmap?.validate(): Bitmap {
        if (this == null) throw NullPointerException("bitmap null")
        require(width > 0 && height > 0) { "Bitmap width and height must be > 0" }
        return this
    }

    /**
     * 创建一个bitmap缩放流程
     */
    fun scaleFlow(
        bitmap: Bitmap,
        maxWidth: Int
    ): Flow<Pair<Bitmap, Float>> = flow {
        bitmap.validate()

        // 创建目标位图
        val scaledPair: Pair<Bitmap, Float> = if (maxWidth > 0 && bitmap.width > maxWidth) {
            // Height takes the same factor, rounded to nearest: width 2000, height 1500 and
            // maxWidth 1000 give ratio 0.5, and (750 + 0.5) truncates to 750.
            val ratioX = maxWidth.toFloat() / bitmap.width
            val ratio = ratioX
            val scaledWidth = maxWidth
            val scaledHeight = (bitmap.height * ratio + 0.5f).toInt()
            Bitmap.createScaledBitmap(
                bitmap,
                scaledWidth,
                scaledHeight,
                true
            ) to ratio
        }
        else{
            // No scaling when maxWidth is zero or less or the bitmap already fits, so the same
            // instance is emitted.
            bitmap to 1f
        }
        emit(scaledPair)
    }


    /**
     * 创建一个读取图片的流程
     */
    fun loadFlow(
        context: Context,
        imageUri: Uri?
    ): Flow<Bitmap> = flow {
        val contentResolver = context.applicationContext.contentResolver
        requireNotNull(imageUri) { "imageUri null" }
        val sampleSize = BitmapCodec.sampleSize(contentResolver, imageUri)
        // Stops before the full decode if the collector was cancelled while the sample size was
        // read.
        currentCoroutineContext().ensureActive()
        val decodeBitmap = BitmapCodec.decodeBitmap(contentResolver, imageUri).validate()
        val bitmap = BitmapCodec.subsample(decodeBitmap, sampleSize)
        currentCoroutineContext().ensureActive()
        emit(bitmap)
    }


}
