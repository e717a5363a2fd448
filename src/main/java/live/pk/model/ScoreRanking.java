package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Per-room score totals and per-user scores; the user order is kept as received, since no sorting
 * happens here.
 */
public class ScoreRanking {

    @JSONField(name = "live_scores")
    public List<LiveScore> liveScores = Collections.emptyList();

    @JSONField(name = "sorted_user_scores")
    public List<UserScore> sortedUserScores = Collections.emptyList();

}
