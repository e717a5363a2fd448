/*
 * Uploads local audio files and images as form posts and reduces each server reply to the one item
 * it names as the new upload. Each upload method first checks that the file exists, then fills a
 * FormParams and builds a POST through WebUrlBuilder. It returns the SkyHttpClient flow, with each
 * response mapped through ResponseParser. The file check runs when the function is called, not
 * when the flow is collected, so a missing file throws straight away.
 */
package app.lanravel.real.network.api

import app.net.request.FormParams
import net.eldatra.SkyHttpClient
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import image.LocalImageBean
import api.ResponseParser
import app.chat.model.AudioContent
import resource.AudioUploadResponse
import media.Image
import resource.ImageUploadResponse
import app.image.WebUrlBuilder

object ResourceApi {

    suspend fun uploadAudio(audioFilePath: String, duration: Long, usage: String): Flow<AudioContent> {
        val formParams = FormParams()
        // An empty path is handled like a missing file, and both throw NullPointerException.
        val file = if (audioFilePath.isNotEmpty()) File(audioFilePath) else null
        if (file == null || file.exists() == false) {
            throw NullPointerException("uploadImage File 找不到文件")
        }
        formParams.addFile("audio_data", file)
        formParams.addLong("duration", duration)
        // The format is always sent as aac, whatever the file holds.
        formParams.addString("format", "aac")
        formParams.addString("usage", usage)
        val request = WebUrlBuilder.parsePath("/v1/resource/audios")
            .setParams(formParams)
            .postForm()
        return SkyHttpClient.request(request)
            .map {
                val response = ResponseParser.parseOrThrow(it, AudioUploadResponse::class.java)
                val audios = response.audios
                // The reply can list several audios, so the one whose uuid equals audioUuid is
                // chosen. If none matches, requireNotNull throws IllegalArgumentException inside
                // the flow, where the collector sees it.
                val audioMap = audios.associateBy { it.uuid }
                requireNotNull(audioMap[response.audioUuid])
            }
    }

    suspend fun uploadImage(localImage: LocalImageBean, usage: String): Flow<Image> {
        val formParams = FormParams()
        val filePath = localImage.filePath
        // A null or empty path gives no file.
        val file = if (filePath.isNullOrEmpty()) null else File(localImage.filePath)
        if (file == null || file.exists() == false) {
            throw NullPointerException("uploadImage File 找不到文件")
        }
        formParams.addFile("image_data", file)
        formParams.addInt("width", localImage.width)
        formParams.addInt("height", localImage.height)
        formParams.addString("usage", usage)
        val request = WebUrlBuilder.parsePath("/v1/resource/images")
            .setParams(formParams)
            .postForm()
        return SkyHttpClient.request(request)
            .map {
                val response = ResponseParser.parseOrThrow(it, ImageUploadResponse::class.java)
                val audios = response.images
                // The same uuid match is used for images, against imageUuid.
                val audioMap = audios.associateBy { it.uuid }
                requireNotNull(audioMap[response.imageUuid])
            }
    }

    /**
     * Delegates unchanged to uploadImage.
     */
    suspend fun upload(localImage: LocalImageBean, usage: String): Flow<Image> = uploadImage(localImage, usage)
}
