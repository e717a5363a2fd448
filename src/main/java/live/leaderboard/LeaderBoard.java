/*
 * Leaderboard payload read by fastjson: gift activity entries and user profiles, each an immutable
 * empty list until its key is present.
 */
package live.leaderboard;

import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class LeaderBoard {
    @JSONField(name = "gift_activity_items")
    public List<LeaderBoardGift> leaderBoardGifts = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
