/*
 * Fastjson payload pairing sender and recipient profiles with a gift, counts, the confession text
 * and the recipient's scores.
 */
package app.richtext;

import app.decor.UserProfile;
import app.gift.model.Gift;

import com.alibaba.fastjson.annotation.JSONField;

public class ConfessionGift {

    @JSONField(name = "user")
    public UserProfile user;

    @JSONField(name = "to_user")
    public UserProfile toUser;

    @JSONField(name = "gift")
    public Gift gift;

    /**
     * Boxed Long stays null when absent, unlike the primitive starlight score below, which
     * defaults to 0.
     */
    @JSONField(name = "to_user_score")
    public Long toUserScore;

    @JSONField(name = "to_user_starlight_score")
    public long toUserStarlightScore;

    @JSONField(name = "count")
    public int count;

    @JSONField(name = "confession_text")
    public String confessionText;

    @JSONField(name = "has_gift_wall_naming")
    public boolean hasGiftWallNaming;

    @JSONField(name = "quantity")
    public int quantity;
}
