package honor;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user's honor-guest level in a live room and the scores around it: where the level starts,
 * the user's score, the score below which the user drops a level, and the score of the next
 * level (null at the top level).
 */
public class LiveLevelInfo {
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "level")
    public String level;
    @JSONField(name = "entry_score")
    public int entryScore;
    @JSONField(name = "current_score")
    public int currentScore;
    @JSONField(name = "relegation_score")
    public int relegationScore;
    @JSONField(name = "upgrade_score")
    public Integer upgradeScore;
}
