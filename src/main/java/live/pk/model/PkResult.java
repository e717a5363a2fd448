package live.pk.model;

import app.decor.UserProfile;
import app.room.Room;
import com.alibaba.fastjson.annotation.JSONField;
import live.model.LiveRoom;

import java.util.Collections;
import java.util.List;

/**
 * Final outcome of a PK: per-room scores, the top contributor and top streamer, the winner and
 * first-kill ids, bundled with the users, rooms, lives and PK entries sent alongside.
 */
public class PkResult {

    @JSONField(name = "pk_uuid")
    public String pkUuid;

    /**
     * Each list starts empty, so callers can iterate without null checks when a key is absent.
     */
    @JSONField(name = "live_scores")
    public List<LiveScore> liveScores = Collections.emptyList();
    @JSONField(name = "top_contribution_user_info")
    public UserScore topContributionUserInfo;
    @JSONField(name = "top_streamer_info")
    public UserScore topStreamerInfo;

    @JSONField(name = "winner_live_uuid")
    public String winnerLiveUuid;
    @JSONField(name = "first_kill_user_uuid")
    public String firstKillUserUuid;

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "pks")
    public List<PkProgress> pks = Collections.emptyList();

}
