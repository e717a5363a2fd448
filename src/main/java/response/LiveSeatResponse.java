/*
 * Holds one decoded page of lives; users and rooms are separate lists beside lives, and liveScores
 * gives a score per string key, so a reader pairs them up itself.
 */
package response;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import app.room.Room;
import live.model.LiveRoom;
import paging.PageInfo;

/**
 * A page of lives with their hosts, their rooms and each live's score.
 */
public class LiveSeatResponse {
    /**
     * The page's paging info is read from the live_uuids key.
     */
    @JSONField(name = "live_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "live_scores")
    public Map<String, Long> liveScores = Collections.emptyMap();
}
