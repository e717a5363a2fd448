/*
 * Fastjson model for a purchasable product with price, quantity and billing period, plus a derived
 * per-month price.
 */
package billing;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductItem {
    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "price")
    public long price;

    @JSONField(name = "quantity")
    public long quantity;

    @JSONField(name = "period")
    public ProductPeriod period;

    @JSONField(name = "additional_quantity")
    public long additionalQuantity;

    @JSONField(name = "corner_text")
    public String cornerText;

    /**
     * Excluded from JSON in both directions, so the derived price is never written out or read
     * back.
     */
    @JSONField(serialize = false, deserialize = false)
    public Float pricePerMonth() {
        // Without a period there is no per-month figure; the method also returns null for a
        // one-month period, a year count below 1, or any other unit.
        if (period == null) {
            return null;
        }
        switch (period.unit) {
            case "month": {
                // Example: price 3000 over 3 months gives 1000.0, while a value of 1 falls through
                // and returns null.
                if (period.value > 1) {
                    return (float) price / period.value;
                }
                break;
            }
            case "year": {
                if (period.value >= 1) {
                    // Example: price 3000 over 1 year gives 3000 / 12 = 250.0.
                    return (float) price / (period.value * 12.0f);
                }
                break;
            }
        }
        return null;
    }
}
