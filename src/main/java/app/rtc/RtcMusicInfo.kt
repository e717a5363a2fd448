/*
 * Copies an audio item from a content URI into a local file, then reads the title, artist and
 * duration to build an RtcMusicInfo. loadFromFile runs entirely on the IO dispatcher. It returns
 * null when opening, copying or reading the metadata throws.
 */
package app.rtc

import android.net.Uri
import app.lanravel.real.App
import files.FileCleaner
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class RtcMusicInfo(
    val filePath: String, // 复制到本地后的绝对路径
    val title: String,    // 歌名
    val artist: String,   // 歌手
    val duration: Long    // 时长(毫秒)
) {
    companion object {
        suspend fun loadFromFile(uri: Uri, dtsFile: File): RtcMusicInfo? = withContext(Dispatchers.IO) {

            // This runs before the URI is opened, so a failed open still leaves a newly created
            // destination file behind.
            if (dtsFile.exists()) {
                FileCleaner.delete(dtsFile)
            }

            dtsFile.createNewFile()

            val stream = try {
                App.context.contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }

            // 把内容复制到本地文件
            if (stream != null) {
                try {
                    stream.use { inputStream ->
                        FileOutputStream(dtsFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
            }

            // The retriever is released in finally on both the success path and the failure path.
            // A missing artist or title becomes an empty string, and a missing or non-numeric
            // duration becomes 0. For example, "215000" gives 215000 ms.
            val retriever = android.media.MediaMetadataRetriever()
            try {
                retriever.setDataSource(dtsFile.absolutePath)
                // 获取元数据
                val artist =
                    retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST)
                        ?: ""
                val title =
                    retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE)
                        ?: ""
                val duration =
                    retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L
                RtcMusicInfo(
                    filePath = dtsFile.absolutePath,
                    title = title,
                    artist = artist,
                    duration = duration
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                retriever.release()
            }
        }
    }
}
