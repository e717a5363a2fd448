package app.decor.product;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A decoration on sale in the store: its price in keys and how long it lasts once bought, in
 * milliseconds.
 */
public class DecorationProduct {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "decoration_uuid")
    public String decorationUuid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "price")
    public long price;
    @JSONField(name = "duration")
    public long duration;
}
