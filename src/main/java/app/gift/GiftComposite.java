package app.gift;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.gift.model.Gift;

/**
 * A gift on a gift wall: how many of it the owner received, and the user who named it (sent the
 * most), if any.
 */
public class GiftComposite {
    @JSONField(name = "gift")
    public Gift gift;
    @JSONField(name = "count")
    public int count;
    @JSONField(name = "sender")
    public UserProfile sender;

    public GiftComposite(Gift gift, int count, UserProfile sender) {
        this.gift = gift;
        this.count = count;
        this.sender = sender;
    }

    /**
     * Lets fastjson build an empty instance before setting fields.
     */
    public GiftComposite() {
    }

    /**
     * A gift is lit on the wall once it was received at least once.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isGiftLighted() {
        return count > 0;
    }
}
