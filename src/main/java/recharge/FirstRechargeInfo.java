package recharge;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import live.recharge.model.RechargeItem;

/**
 * The first-recharge offers, in display order, and the picture shown once none can be bought.
 */
public class FirstRechargeInfo {
    @JSONField(name = "fallback_image_uuid")
    public String abandonImageUuid;
    @JSONField(name = "items")
    public List<RechargeItem> items = Collections.emptyList();

    public FirstRechargeInfo(String abandonImageUuid, List<RechargeItem> items) {
        this.abandonImageUuid = abandonImageUuid;
        this.items = items;
    }

    /**
     * Lets fastjson build an empty instance before setting fields.
     */
    public FirstRechargeInfo() {
    }
}
