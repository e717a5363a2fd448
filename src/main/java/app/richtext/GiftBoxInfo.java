/*
 * Sender, recipient and recipient scores, the box gift with its quantity, and the gifts and gift
 * ids inside it.
 */
package app.richtext;

import app.decor.UserProfile;
import app.gift.model.Gift;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Data payload for gift boxes and their contents.
 */
public class GiftBoxInfo {

    @JSONField(name = "user")
    public UserProfile user;

    @JSONField(name = "to_user")
    public UserProfile toUser;

    @JSONField(name = "to_user_score")
    public Long toUserScore;

    @JSONField(name = "to_user_starlight_score")
    public long toUserStarlightScore;

    @JSONField(name = "box")
    public Gift boxGift;

    @JSONField(name = "box_quantity")
    public int boxQuantity;

    /**
     * Both lists start as the immutable Collections.emptyList, so code must replace rather than
     * add to them when no key was bound.
     */
    @JSONField(name = "gifts")
    public List<Gift> gifts = Collections.emptyList();

    @JSONField(name = "gift_uuids")
    public List<String> giftUuids = Collections.emptyList();

}
