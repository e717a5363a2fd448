/*
 * Fetches three annual leaderboards (rooms, streamers and users), each as a GET request whose
 * response flow is mapped into an ordered list. Every emitted response is parsed, its entities are
 * indexed by uuid, and the page's id list is then walked so the result follows the page's ranking.
 * The three functions share no state and need no call order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import leaderboard.LeaderboardRoom
import leaderboard.LeaderboardStreamer
import app.net.request.FormParams
import app.room.Room
import app.decor.UserProfile

object OperationApi {

    suspend fun fetchAnnuallyLeaderboardRoom(): Flow<List<Room>> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/a2023/annually-leaderboard/leaderboards/room/records")
                .setParams(FormParams().apply { put("period_type", "daily") })
                .get()
        ).map {
            val info = ResponseParser.parse(it, LeaderboardRoom::class.java)
            // associateBy keeps the last room for a duplicate uuid. For example, rooms a and b
            // with the page [b, x, a] give [b, a].
            val rooms = info.rooms.associateBy { it.uuid }
            val list = info.page.list
            // Keep the page's order and skip ids without a matching room
            val arrayList = ArrayList<Room>()
            // An empty page list yields an empty list, not an error. An id repeated in the page
            // adds its room twice.
            list.forEach {
                val room = rooms[it]
                if (room != null) arrayList.add(room)
            }
            arrayList
        }
    }

    suspend fun fetchAnnuallyLeaderboardStreamer(): Flow<List<UserProfile>> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/a2023/annually-leaderboard/leaderboards/streamer/records")
                .setParams(FormParams().apply { put("period_type", "daily") })
                .get()
        ).map {
            val temp = ResponseParser.parse(it, LeaderboardStreamer::class.java)
            // The streamer and user boards both parse LeaderboardStreamer and look entries up in
            // its users.
            val streamers = temp.users.associateBy { it.uuid }
            val list = temp.page.list
            // Keep the page's order and skip ids without a matching user
            val arrayList = ArrayList<UserProfile>()
            list.forEach {
                val i = streamers[it]
                if (i != null) arrayList.add(i)
            }
            arrayList
        }
    }

    /**
     * Unlike the other two boards, this one sends period_type "endless" rather than "daily".
     */
    suspend fun fetchAnnuallyLeaderboardUser(): Flow<List<UserProfile>> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/a2023/annually-leaderboard/leaderboards/user/records")
                .setParams(FormParams().apply { put("period_type", "endless") })
                .get()
        ).map {
            val temp = ResponseParser.parse(it, LeaderboardStreamer::class.java)
            val users = temp.users.associateBy { it.uuid }
            val list = temp.page.list
            // Keep the page's order and skip ids without a matching user
            val arrayList = ArrayList<UserProfile>()
            list.forEach {
                val i = users[it]
                if (i != null) arrayList.add(i)
            }
            arrayList
        }
    }

}
