/*
 * Reply for a live list, read by fastjson: an optional live uuid and magic background, plus lists
 * of lives, users and rooms.
 */
package live.model;

import app.background.MagicBackground;
import app.decor.UserProfile;
import app.room.Room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class LiveListResponse {
    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "magic_background")
    public MagicBackground magicBackground;
    /**
     * Defaults to an immutable empty list, so an absent key leaves a non-null list, but adding to
     * it throws UnsupportedOperationException.
     */
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
}
