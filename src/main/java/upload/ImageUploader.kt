/*
 * Uploads a list of images concurrently and returns one id string per item, in input order. Local
 * items go through uploadImage: the URI is decoded to a bitmap, written as a JPEG cache file,
 * uploaded for the given usage, and then deleted. Remote items reuse their remoteUuid without a
 * network call. The work runs on a lazily created IO dispatcher limited to at most four parallel
 * tasks.
 */
package upload

import android.graphics.Bitmap
import android.net.Uri
import app.lanravel.real.App
import app.lanravel.real.network.api.ResourceApi
import image.LocalImageBean
import app.bitmap.flow.BitmapFlows
import app.config.CacheDirectories
import media.Image
import files.FileCleaner
import storage.BitmapSaver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.withContext

class ImageUploader(private val usage: String) {
    private val dispatcher = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Dispatchers.IO.limitedParallelism(computeParallelism()) }

    private fun computeParallelism(): Int {
        val cpuCount = Runtime.getRuntime().availableProcessors()
        // Examples: 8 cores gives 4, and 2 cores gives 2.
        return if (cpuCount > 4) 4 else cpuCount
    }

    /**
     * 上传单个图片，并在上传结束后清理本地缓存文件。
     */
    private suspend fun uploadImage(uri: Uri, index: Int): Image {
        // The index suffix keeps file names distinct when several uploads start in the same
        // second.
        val dir = CacheDirectories.ExternalCache.ImageCache.getUploadFile("${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())}_$index")
        // 加载图片
        val bitmap = BitmapFlows.loadFlow(App.context, uri).single()
        // 保存
        BitmapSaver.save(bitmap, Bitmap.CompressFormat.JPEG, 100, dir.absolutePath)
        // finally deletes the cache file whether the upload succeeds, fails or is cancelled.
        try {
            coroutineContext.ensureActive()
            // 上传图片
            val data = ResourceApi.uploadImage(LocalImageBean(dir.absolutePath, bitmap.width, bitmap.height), usage).single()
            coroutineContext.ensureActive()
            return data
        } finally {
            // 清理缓存
            FileCleaner.clean(dir)
        }
    }

    /**
     * 并发上传 [images] 中的图片，并等待所有上传任务完成后按照列表顺序返回结果。
     */
    suspend fun uploadAll(images: List<ImageItem>): List<String> {
        // Empty input returns at once without creating the lazy dispatcher.
        if (images.isEmpty()) {
            return emptyList()
        }
        return withContext(dispatcher.value) {
            // 将上传任务分配给不同的协程
            val deferredList = images.mapIndexed { index, item ->
                async {
                    if (item.isLocal()) {
                        val uri = Uri.parse(item.localUriString)
                        uploadImage(uri, index).uuid
                    } else item.remoteUuid
                }
            }
            // 按列表顺序等待并获取上传结果
            deferredList.awaitAll()
        }
    }

    companion object
}
