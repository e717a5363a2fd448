/*
 * Wraps a response flow so that collecting it yields nullable live permissions, with each response
 * mapped through PermissionMapCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.LivePermissions
import okhttp3.Response

class PermissionMapFlow(private val flow: Flow<Response>): Flow<LivePermissions?> {

    override suspend fun collect(collector: FlowCollector<LivePermissions?>) {
        flow.collect(PermissionMapCollector(collector))
    }
}
