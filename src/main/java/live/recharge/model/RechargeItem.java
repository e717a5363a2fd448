package live.recharge.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One offer of the first-recharge gift pack: its picture and the product it buys, while it can
 * still be bought.
 */
public class RechargeItem {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "product_uuid")
    public String productUuid;
    @JSONField(name = "available")
    public boolean available;
}
