package app.lanravel.real.ui.leaderboard.room

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import kotlinx.coroutines.withContext
import app.room.Room
import app.list.paging.TrackedPagingAdapter
import app.ranking.model.RoomScoreModel

class LeaderboardRoomAdapter : TrackedPagingAdapter<RoomScoreModel, RoomViewHolder>() {


    private val concatConfig = ConcatAdapter.Config.DEFAULT

    interface FollowClickListener {
        fun onFollowClick(liveUuid: String)
    }

    var callback: FollowClickListener? = null

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    /**
     * Keys are positions in currentItems(), so each entry points back at the row it was read from.
     * Models are updated in place before being put in the array. An empty map gives an empty
     * array.
     */
    fun updateRooms(rooms: Map<String, Room>) = launch {
        // 只替换rooms中有的房间
        differ.setSparseItems(withContext(workerDispatcher) {
            val sparseArray = SparseArray<RoomScoreModel>()
            currentItems().forEachIndexed { index, roomScoreModel ->
                val room = rooms[roomScoreModel.room.uuid] ?: return@forEachIndexed
                roomScoreModel.room = room
                sparseArray.put(index, roomScoreModel)
            }
            sparseArray
        })

    }


    /**
     * The adapter position is passed on because the holder uses it for the rank number and the
     * top-three colours.
     */
    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(getItem(position), position, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        return RoomViewHolder.createHolder(parent)
    }


}
