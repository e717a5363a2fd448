/*
 * Maps the received-gift response: a page of gift uuids, plus lists of gifts, users and gift-user
 * naming refs, and a quantity map keyed by string. Collections start as immutable empty values, so
 * callers must not add to the defaults; the two Integer counts stay null when their keys are
 * missing.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.gift.model.Gift;
import paging.PageInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 礼物接收
 */
public class GiftReceivedResponse {

    /**
     * The JSON key gift_uuids fills a PageInfo object, not a list.
     */
    @JSONField(name = "gift_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "gifts")
    public List<Gift> gifts  = Collections.emptyList();

    @JSONField(name = "received_gift_namings")
    public List<GiftUserRef> receivedGiftNamings = Collections.emptyList();

    @JSONField(name = "received_gift_quantities")
    public Map<String, Integer> receivedGiftQuantities = Collections.emptyMap();

    @JSONField(name = "total_gift_type_count")
    public Integer totalGiftTypeCount;

    @JSONField(name = "received_gift_type_count")
    public Integer receivedGiftTypeCount;

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
