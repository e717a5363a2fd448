/*
 * Maps one gift's status: availability, the current live uuid, the received quantity, a page of
 * user uuids with per-user sent counts, and the gift and user lists. The int and boolean fields
 * fall to 0 and false when their keys are absent, while selfSentCount and selfRank are Integer, so
 * they stay null.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.gift.model.Gift;
import paging.PageInfo;

import java.util.Collections;
import java.util.List;

public class GiftStatusResponse {

    @JSONField(name = "gift_uuid")
    public String giftUuid;

    @JSONField(name = "is_gift_available")
    public boolean isGiftAvailable;

    @JSONField(name = "current_live_uuid")
    public String currentLiveUuid;

    @JSONField(name = "received_gift_quantity")
    public int receivedGiftQuantity;

    @JSONField(name = "gifts")
    public List<Gift> gifts = Collections.emptyList();

    /**
     * The JSON key user_sent_counts fills counts.
     */
    @JSONField(name = "user_sent_counts")
    public List<GiftSendCount> counts = Collections.emptyList();

    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

    @JSONField(name = "self_sent_count")
    public Integer selfSentCount;

    @JSONField(name = "self_rank")
    public Integer selfRank;
}
