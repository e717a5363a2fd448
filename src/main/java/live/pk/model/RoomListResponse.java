package live.pk.model;

import app.decor.UserProfile;
import app.room.Room;
import com.alibaba.fastjson.annotation.JSONField;
import live.model.LiveRoom;
import paging.PageInfo;

import java.util.List;

/**
 * One page of rooms with the related users, lives and per-room PK info.
 */
public class RoomListResponse {

    /**
     * Paging data is read from the room_uuids key, not a page key, and the field starts as a fresh
     * PageInfo so it is never null by default.
     */
    @JSONField(name = "room_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = java.util.Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = java.util.Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = java.util.Collections.emptyList();
    @JSONField(name = "live_pk_infos")
    public List<PrileTecInfo> infos = java.util.Collections.emptyList();

}
