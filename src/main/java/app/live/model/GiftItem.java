/*
 * Maps a gift from JSON; the key image_uuid fills thumbImageUuid, and a missing price stays 0.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftItem {

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "price")
    public long price;

    @JSONField(name = "image_uuid")
    public String thumbImageUuid;
}
