/*
 * Holds one gift category's uuid and title, bound by fastjson.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftCategory {

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "title")
    public String title;
}
