/*
 * Fastjson model of a billing period as a unit string and a count, with a label builder for
 * display.
 */
package billing;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductPeriod {
    @JSONField(name = "unit")
    public String unit;

    @JSONField(name = "value")
    public Long value;

    /**
     * Appends a Chinese unit word to the count, so value 3 with unit month gives "3个月"; units not
     * listed get a fallback suffix.
     */
    @JSONField(serialize = false, deserialize = false)
    public String displayValue() {
        switch (unit) {
            case "day": {
                return value + "天";
            }
            case "week": {
                return value + "周";
            }
            case "month": {
                return value + "个月";
            }
            case "year": {
                return value + "年";
            }
            default:
                return value + "未知";
        }
    }
}
