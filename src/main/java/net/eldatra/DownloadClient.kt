/*
 * Downloads an HTTP response body into a file and reports it as a cold flow of progress
 * percentages followed by a success event. A lazily built shared instance holds the OkHttpClient.
 * downloadRequest takes one response from fetchFlow, streams the body into a sibling ".temp" file,
 * copies that into the target with a file channel and then deletes the temp file. Any existing
 * target or temp file is deleted before the request is made, and a socket timeout while reading
 * evicts pooled connections through SkyHttpClient.
 */
package net.eldatra

import app.net.request.HttpRequestBuilder
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.SocketTimeoutException
import java.nio.channels.FileChannel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.closeQuietly

class DownloadClient private constructor(private val client: OkHttpClient) {


    companion object {

        @Volatile
        private var instance: DownloadClient? = null

        /**
         * Double-checked locking: the volatile field publishes the built instance to other
         * threads, and the lock lets only one racing thread build it. The Builder has no client
         * set, so the default client is used.
         */
        val sharedInstance: DownloadClient
            get() {
                return instance ?: synchronized(this) {
                    instance ?: DownloadClient.Builder().build().also {
                        instance = it
                    }
                }
            }

        /**
         * Makes one transferFrom call from position 0 for the source's size into a truncated or
         * new dest. Both channels are closed quietly whether or not the call throws, and any
         * exception still propagates.
         */
        private fun copyFile(source: File, dest: File) {
            var input: FileChannel? = null
            var output: FileChannel? = null
            try {
                input = FileInputStream(source).channel
                output = FileOutputStream(dest).channel
                output.transferFrom(input, 0, input.size())
            } finally {
                if (input != null) {
                    input.closeQuietly()
                }
                if (output != null) {
                    output.closeQuietly()
                }
            }
        }

        suspend fun download(url: String, file: File): Flow<FetchResult> {
            return downloadRequest(HttpRequestBuilder.createBuilder(url).get(), file)
        }

        /**
         * Nothing runs until the flow is collected. Cancellation is checked before any file is
         * touched.
         */
        suspend fun downloadRequest(request: Request, file: File): Flow<FetchResult> {
            return flow {
                currentCoroutineContext().ensureActive()

                // The download is written to a temporary file first and copied into place when complete
                val temp = File("${file.absolutePath}.temp")
                if (file.exists()) {
                    file.delete()
                }

                if (temp.exists()) {
                    temp.delete()
                }

                val client = sharedInstance.client
                // single() expects exactly one emitted response. This method's finally block
                // closes it once the body has been read.
                val response = fetchFlow(client, request, closeResponse = false).single()

                // A missing body fails the flow before the temp file is created.
                val body = response.body ?: throw NullPointerException("response body null")

                var input: InputStream? = null
                var os: BufferedOutputStream? = null

                var pg = 0

                try {
                    try {
                        input = body.byteStream()

                        os = BufferedOutputStream(FileOutputStream(temp))

                        val data = ByteArray(8192)

                        var last: Int
                        var count: Long = 0

                        // OkHttp reports -1 when the length is unknown, which sends every read
                        // into the else branch below.
                        val total: Long = body.contentLength()

                        emit(FetchResult.Progress(0))

                        last = 0
                        while (true) {
                            // read returns -1 at end of stream. The buffer is flushed before
                            // breaking so the temp file holds every byte.
                            val bytes = input!!.read(data)
                            if (bytes == -1) {
                                os!!.flush()
                                break
                            }

                            os!!.write(data, 0, bytes)

                            count += bytes.toLong()

                            // Percent of the content length received, e.g. 4096 of 8192 bytes
                            // gives 50. A new value is emitted only when it rises by at least one
                            // point, and cancellation is checked at those points. When the length
                            // is unknown, no percent is computed and cancellation is checked after
                            // every read.
                            if (total > 0) {
                                // The product is computed as a Long so large files don't overflow,
                                // and integer division rounds down, e.g. 100 of 300 bytes gives
                                // 33.
                                pg = (count * 100 / total).toInt()
                                if (pg - last >= 1) {
                                    currentCoroutineContext().ensureActive()
                                    emit(FetchResult.Progress(pg))
                                    last = pg
                                }
                            } else {
                                currentCoroutineContext().ensureActive()
                            }
                        }
                    } catch (e: Exception) {
                        // A timed out connection is not reused
                        if (e is SocketTimeoutException) {
                            SkyHttpClient.evictConnections(client)
                        }

                        if (temp.exists()) {
                            temp.delete()
                        }
                        // If the collector was cancelled, this throws a CancellationException in
                        // place of the read error. Otherwise the original error is rethrown.
                        currentCoroutineContext().ensureActive()
                        throw e
                    }
                } finally {
                    if (input != null) {
                        input.closeQuietly()
                    }

                    if (os != null) {
                        os.closeQuietly()
                    }

                    // The response is closed after both streams on every path.
                    response.closeQuietly()
                }

                try {
                    // Only reached after the whole body is in the temp file.
                    copyFile(temp, file)
                } catch (e: Exception) {
                    // A partly copied file would pass for a finished one
                    file.delete()
                    currentCoroutineContext().ensureActive()
                    throw e
                } finally {
                    // The temp file is removed whether or not the copy succeeded.
                    temp.delete()
                }

                // With an unknown length pg stays 0, so 100 is emitted here. With a known length a
                // full read already emitted 100, and it isn't repeated.
                if (pg != 100) {
                    emit(FetchResult.Progress(100))
                }

                emit(FetchResult.Success(file))
            }
        }

    }

    class Builder {

        /**
         * Left null, build falls back to createDefaultClient.
         */
        var client: OkHttpClient? = null

        /**
         * Connect, read and write timeouts are each thirty minutes, so a stalled read ends in
         * SocketTimeoutException only after that long.
         */
        fun createDefaultClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .build()
        }

        fun build(): DownloadClient {
            val client = this.client ?: createDefaultClient()
            return DownloadClient(client)
        }

    }

}
