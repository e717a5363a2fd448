/*
 * A paged list adapter of LiveRoomFeed items, with each row created and bound by RoomViewHolder.
 * The single RoomActionListener given to the constructor is passed into every bind, so row buttons
 * report room ids, live ids or Room objects back to it.
 */
package liveroom

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.list.paging.TrackedPagingAdapter
import app.room.Room
import app.liveroom.LiveRoomFeed

class RoomListAdapter(val callback: RoomActionListener) : TrackedPagingAdapter<LiveRoomFeed, RoomViewHolder>() {

    /**
     * The default concat configuration, exposed through concatAdapterConfig.
     */
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(getItem(position), callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        return RoomViewHolder.create(parent)
    }

    /**
     * Carries row actions back to the caller. Rooms and lives are identified by uuid strings,
     * while settings receive the whole Room.
     */
    interface RoomActionListener {
        fun onCreateLive(roomUuid: String)
        fun onEndLive(roomUuid: String, playModeName: String?)
        fun onEnterLive(liveUuid: String)
        fun settingClick(room: Room)
    }
}
