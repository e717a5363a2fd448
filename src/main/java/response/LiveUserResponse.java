package response;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;

/**
 * A user as seen inside one live: the room role and whether the user may stream, comment and
 * take part in gift naming there.
 */
public class LiveUserResponse {
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "user_room_role")
    public String role;
    @JSONField(name = "stream_baned")
    public boolean streamBaned;
    @JSONField(name = "comment_blocked")
    public boolean commentBlocked;
    @JSONField(name = "ralme_no_enabled")
    public boolean ralmeNoEnabled;
}
