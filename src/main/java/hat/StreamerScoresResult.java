package hat;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import entity.HatFight;

/**
 * The scores of a hat fight, highest first, with the fights and the streamers they name.
 */
public class StreamerScoresResult {
    @JSONField(name = "hat_fight_uuid")
    public String hatFightUuid;
    @JSONField(name = "hat_fights")
    public List<HatFight> hatFights = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "streamer_scores")
    public List<StreamerScore> streamerScores = Collections.emptyList();
}
