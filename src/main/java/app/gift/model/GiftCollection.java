/*
 * Holds one page of gifts or boxes with per-uuid counts and expiry times. Through alternateNames,
 * either the gift_ or the box_ key fills each field. Absent keys leave the empty defaults.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import paging.PageInfo;

public class GiftCollection {

    @JSONField(alternateNames = {"gift_uuids", "box_uuids"})
    public PageInfo page = new PageInfo();

    @JSONField(alternateNames = {"gift_counts", "box_counts"})
    public Map<String, Long> counts = Collections.emptyMap();

    @JSONField(alternateNames = {"gift_expire_times", "box_expire_times"})
    public Map<String, Long> expireTimes = Collections.emptyMap();

    @JSONField(alternateNames = {"gifts", "boxes"})
    public List<Gift> gifts = Collections.emptyList();
}
