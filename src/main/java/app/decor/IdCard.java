/*
 * Holds an identity card name and number read from JSON.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

public class IdCard {
    @JSONField(name = "id_card_name")
    public String idCardName;
    @JSONField(name = "id_card_number")
    public String idCardNumber;
}
