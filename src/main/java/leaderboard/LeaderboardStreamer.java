package leaderboard;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import paging.PageInfo;

/**
 * A page of a user leaderboard: the users in rank order with their scores and the lives they are
 * in, the current user's own rank and score, and when the board ends (epoch milliseconds).
 */
public class LeaderboardStreamer {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "user_scores")
    public Map<String, Long> userScores = Collections.emptyMap();
    @JSONField(name = "user_live_uuids")
    public Map<String, String> userLiveUuids = Collections.emptyMap();
    @JSONField(name = "total_count")
    public int totalCount;
    @JSONField(name = "self_rank")
    public int selfRank;
    @JSONField(name = "self_score")
    public int selfScore;
    @JSONField(name = "leaderboard_expire_time")
    public long leaderboardExpireTime;
}
