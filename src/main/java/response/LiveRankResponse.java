package response;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import paging.PageInfo;

/**
 * A page of a live's contribution ranking: users by score, how many there are in all, and the
 * current user's own rank and score.
 */
public class LiveRankResponse {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "user_scores")
    public Map<String, Long> userScores = Collections.emptyMap();
    @JSONField(name = "total_count")
    public int totalCount;
    @JSONField(name = "self_rank")
    public int selfRank;
    @JSONField(name = "self_score")
    public int selfScore;
}
