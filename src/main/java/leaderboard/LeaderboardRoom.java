package leaderboard;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.room.Room;
import paging.PageInfo;

/**
 * A page of a room leaderboard: the rooms in rank order with their scores, and the 0-based rank
 * of the room it was asked from.
 */
public class LeaderboardRoom {
    @JSONField(name = "room_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "room_scores")
    public Map<String, Long> roomScores = Collections.emptyMap();
    @JSONField(name = "from_room_rank")
    public int fromRoomRank;
}
