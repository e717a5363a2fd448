/*
 * Turns a Room passed as JSON into editable live settings and submits edits as a room update,
 * uploading any newly picked local images first.
 */
package app.live.edit

import android.os.Bundle
import live.model2.LivePrepareCover
import live.model2.LivePrepareEditable
import app.live.prepare.LivePrepareRepository
import app.room.Room
import app.lanravel.real.network.api.LiveRoomApi
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

class LiveRoomEditViewModel(val bundle: Bundle?) : LivePrepareRepository() {

    private var room: Room = JSON.parseObject(bundle?.getString("bundle_json"), Room::class.java)

    init {
        liveEditable = LivePrepareEditable.fromRoom(room)
    }

    /**
     * A remote cover reuses its uuid, while a local one is uploaded. The ensureActive checks stop
     * the flow before the next network call if its collector was cancelled.
     */
    override suspend fun createLive(title: String, editCover: LivePrepareCover): Flow<Room> {
        return flow {
            val coverUuid = when (editCover) {
                is LivePrepareCover.Remote -> editCover.imageUuid
                is LivePrepareCover.Local -> uploadCover(editCover.localCoverUri, "live_cover")
            }

            currentCoroutineContext().ensureActive()

            // A newly picked background is uploaded; if none was picked or the upload yields null,
            // the room's existing background uuid is kept.
            val backgroundImageUuid = liveEditable.selectBackgroundLocalUri?.run {
                uploadCover(this, "live_background") ?: liveEditable.backgroundImageUuid
            } ?: liveEditable.backgroundImageUuid

            currentCoroutineContext().ensureActive()

            emit(LiveRoomApi.updateRoom(room.uuid, title, coverUuid, backgroundImageUuid).single())
        }
    }
}
