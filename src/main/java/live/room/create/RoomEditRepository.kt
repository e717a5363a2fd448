/*
 * Builds a cold flow that does nothing until collected. It then uploads any local cover and
 * background images, creates the room and emits the Room the API returns.
 */
package live.room.create

import app.live.prepare.LivePrepareRepository
import app.room.Room
import app.lanravel.real.network.api.LiveRoomApi
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import live.model2.LivePrepareCover
import kotlin.coroutines.coroutineContext

class RoomEditRepository : LivePrepareRepository() {
    override suspend fun createLive(title: String, editCover: LivePrepareCover): Flow<Room> = flow {
        // Local covers are uploaded to obtain a uuid; remote covers already carry one.
        val imageUuid = when (editCover) {
            is LivePrepareCover.Local -> {
                uploadCover(editCover.localCoverUri, "live_cover")
            }
            is LivePrepareCover.Remote -> {
                editCover.imageUuid
            }
        }

        // Stops before the next upload or the create call if the collector was cancelled during
        // the upload.
        coroutineContext.ensureActive()

        // A newly picked local background takes priority over the existing backgroundImageUuid,
        // which may be null.
        val backgroundUuid = liveEditable.selectBackgroundLocalUri?.let { uri ->
            uploadCover(uri, "live_background")
        } ?: liveEditable.backgroundImageUuid


        coroutineContext.ensureActive()

        // single throws unless the API flow emits exactly one item.
        val room = LiveRoomApi.createRoom(title, imageUuid, backgroundUuid).single()
        emit(room)
    }
}
