/*
 * Price in keys for one tool. cmdId is filled from the JSON key "id".
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

public class ToolPrice {
    @JSONField(name = "id")
    public String cmdId;
    @JSONField(name = "keys")
    public Long keys;
}
