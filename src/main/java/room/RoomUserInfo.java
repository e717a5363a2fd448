/*
 * Fastjson model of one user's state in a room: role, comment and stream restrictions, a streamer
 * flag, a feature toggle, and profiles that default to an immutable empty list.
 */
package room;

import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class RoomUserInfo {
    @JSONField(name = "user_uuid")
    public String userUuid;

    @JSONField(name = "user_room_role")
    public String userRoomRole;

    @JSONField(name = "comment_blocked")
    public boolean commentBlocked;

    @JSONField(name = "stream_baned")
    public boolean streamBaned;

    @JSONField(name = "is_streamer")
    public boolean isStreamer;

    @JSONField(name = "gift_task_enabled")
    public boolean ralmeNoEnabled;

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
