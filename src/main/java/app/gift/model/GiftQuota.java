/*
 * Holds a gift count quota: gift_count maps to currentCount and gift_available_count to
 * availableCount, alongside a period and related gifts.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class GiftQuota {

    @JSONField(name = "gift_uuid")
    public String giftUuid;

    @JSONField(name = "gift_count")
    public int currentCount;

    @JSONField(name = "gift_available_count")
    public int availableCount;

    @JSONField(name = "gift_period")
    public int period;

    @JSONField(name = "gifts")
    public List<Gift> gifts = Collections.emptyList();
}
