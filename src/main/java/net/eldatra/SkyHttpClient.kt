/*
 * Holds one process-wide SkyHttpClient built from a Config and sends requests through fetchFlow
 * with its OkHttpClient and debug flag. initialize must run before request, which throws
 * otherwise. Once an instance exists, later initialize calls are ignored. evictConnections empties
 * an OkHttpClient's connection pool, and DownloadClient also uses it after a timeout.
 */
package net.eldatra

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import kotlinx.coroutines.flow.Flow

class SkyHttpClient private constructor(
    private val client: OkHttpClient,
    private val debug: Boolean
) {

    class Config {

        private var client: OkHttpClient? = null
        private var debug: Boolean = false

        fun setClient(client: OkHttpClient): Config {
            this.client = client
            return this
        }

        /**
         * Falls back to an OkHttpClient with default settings if setClient was never called.
         */
        fun build(): SkyHttpClient {
            return SkyHttpClient(
                this.client ?: OkHttpClient(), this.debug
            )
        }

    }

    companion object {

        @Volatile
        private var instance: SkyHttpClient? = null

        @JvmStatic
        fun shutdown() {
            instance?.client?.let { evictConnections(it) }
        }

        @JvmStatic
        fun evictConnections(okHttpClient: OkHttpClient?) {
            if (okHttpClient != null) {
                try {
                    // Exceptions are swallowed so callers such as the download error path keep
                    // their own exception.
                    okHttpClient.connectionPool?.evictAll()
                } catch (e: Exception) {
                    // failures while evicting are ignored
                }
            }
        }

        @JvmStatic
        fun initialize(config: Config) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = config.build()
                    }
                }

            }
        }

        val isDebug: Boolean
            get() {
                // Reports false before initialize has run.
                return instance?.debug ?: false
            }

        suspend fun request(request: Request): Flow<Response> {

            if (instance == null) {
                throw NullPointerException("SkyHttp need initialize!")
            }

            return fetchFlow(instance!!.client, request, instance!!.debug, true)

        }
    }

}
