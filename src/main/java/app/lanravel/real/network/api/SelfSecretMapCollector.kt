/*
 * Parses each response as a SecretResponse and emits the secret whose uuid matches secretUuid, or
 * null.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import secret.SecretResponse
import secret.UserSecret

class SelfSecretMapCollector(
    private val downstream: FlowCollector<UserSecret?>,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val payload = ResponseParser.parse<SecretResponse>(value, SecretResponse::class.java)
        // Null when parsing yields nothing or no uuid matches; with duplicate uuids associateBy
        // keeps the last one listed.
        val selectedSecret = payload?.let { loadedPayload ->
            val secretsByUuid = loadedPayload.secrets.associateBy { it.uuid }
            secretsByUuid[loadedPayload.secretUuid]
        }
        downstream.emit(selectedSecret)
    }
}
