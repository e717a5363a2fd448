/*
 * Holds a user's badge score, the current and next level badge ids, and the list of badge levels,
 * as read from JSON by fastjson.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class BadgeProgress {
    /**
     * With no primary name, the score can be read from either "user_score" or "self_score".
     */
    @JSONField(alternateNames = {"user_score", "self_score"})
    public int currentScore;
    @JSONField(name = "badge_uuid")
    public String currentLevelBadgeUuid;
    @JSONField(name = "next_level_badge_uuid")
    public String nextLevelBadgeUuid;
    /**
     * Defaults to an empty list, so callers can iterate it without a null check when the key is
     * absent.
     */
    @JSONField(name = "badges")
    public List<Badge> badges = Collections.emptyList();
}
