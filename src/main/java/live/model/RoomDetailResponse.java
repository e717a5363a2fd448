/*
 * Reply for one room, read by fastjson: the room uuid plus lists of lives, users and rooms, each
 * an immutable empty list until its key is present.
 */
package live.model;

import app.decor.UserProfile;
import app.room.Room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class RoomDetailResponse {
    @JSONField(name = "room_uuid")
    public String roomUuid;
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
}
