package net.eldatra

import okhttp3.OkHttpClient

/**
 * Reacts to failures of the shared HTTP clients.
 */
object HttpClientManager {
    /**
     * A timed out connection is not reused: the client's idle connections are dropped.
     */
    fun onSocketTimeout(client: OkHttpClient) {
        SkyHttpClient.evictConnections(client)
    }
}
