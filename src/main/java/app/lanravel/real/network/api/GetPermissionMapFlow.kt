/*
 * Wraps a response flow so that collecting it sends each response through
 * GetPermissionMapCollector, emitting one RoomPermission or null per response.
 */
package app.lanravel.real.network.api

import app.room.RoomPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GetPermissionMapFlow(
    private val source: Flow<Response>
) : Flow<RoomPermission?> {
    override suspend fun collect(collector: FlowCollector<RoomPermission?>) {
        source.collect(GetPermissionMapCollector(collector))
    }
}
