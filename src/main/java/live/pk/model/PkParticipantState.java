package live.pk.model;

import app.decor.UserProfile;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Seat and stream state for PK participants read from JSON; each list starts empty, so absent keys
 * give no null.
 */
public class PkParticipantState {

    @JSONField(name = "user_positions")
    public List<UserPosition> userPositions = Collections.emptyList();

    /**
     * Boxed Integer, so a missing value stays null rather than becoming 0.
     */
    @JSONField(name = "honor_guest_position")
    public Integer alvoVanPosition;

    @JSONField(name = "user_stream_banned")
    public List<UserBan> userStreamBanned = Collections.emptyList();

    /**
     * Bans are per room on the opponent side, unlike the per-user bans above.
     */
    @JSONField(name = "opponent_stream_banned")
    public List<LiveBanInfo> opponentStreamBanned = Collections.emptyList();

    @JSONField(name = "user_rtc_infos")
    public List<RtcUserInfo> userRtcInfos = Collections.emptyList();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

}
