/*
 * A page of rooms sent together with their lives, users, and string-keyed permission and role
 * maps. The PageInfo comes from the "room_uuids" key. Every field starts non-null, and the
 * collections start as immutable empty instances, so absent keys yield empty results rather than
 * null.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import live.model.LiveRoom;
import paging.PageInfo;

public class RoomBundle {

    @JSONField(name = "room_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms_permission")
    public Map<String, RoomPermission> roomsPermission = Collections.emptyMap();
    @JSONField(name = "rooms_role")
    public Map<String, String> roomRoles = Collections.emptyMap();

}
