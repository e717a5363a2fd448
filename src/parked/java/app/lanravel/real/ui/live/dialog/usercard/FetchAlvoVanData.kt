/*
 * Loads users together with their level entries for the dialog's target user and passes the list
 * to the dialog. The API flow is mapped to UserLevelItem pairs and read with single(). Any
 * failure, including a flow that emits no value or more than one, is printed, and the dialog then
 * receives null. Cancellation is checked before the request and after the dialog update.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.lanravel.real.network.api.LiveHonorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import live.model2.UserLevelItem

internal suspend fun fetchAlvoVanData(scope: CoroutineScope, currentDialog: LiveUserCardDialog) {
    scope.ensureActive()
    val result = runCatching {
        val uuid = currentDialog._targetUserUuid
        LiveHonorApi.profileAlvoVanUsers(uuid)
            .map { data ->
                val levelsMap = data.levels.associateBy { it.userUuid }
                // associateBy keeps the last entry for a duplicate uuid, so repeated users or
                // levels collapse to one.
                val usersMap = data.users.associateBy { it.uuid }
                // Pair each listed uuid with its user and level; entries missing either are skipped.
                data.page.list.mapNotNull { u ->
                    val user = usersMap[u] ?: return@mapNotNull null
                    levelsMap[u]?.let { levelInfo -> UserLevelItem(user, levelInfo) }
                }
            }
            .single()
    }
    result.exceptionOrNull()?.printStackTrace()
    currentDialog.setUsers(result.getOrNull())
    scope.ensureActive()
}
