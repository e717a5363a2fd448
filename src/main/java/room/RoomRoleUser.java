/*
 * Adds a room role to a user group, which stays "internal_none" unless the JSON supplies one.
 */
package room;

import app.decor.UserGroup;

import com.alibaba.fastjson.annotation.JSONField;

public class RoomRoleUser extends UserGroup {
    @JSONField(name = "user_room_role")
    public String roomRole = "internal_none";
}
