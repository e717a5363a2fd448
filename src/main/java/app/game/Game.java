/*
 * Game metadata parsed by fastjson. The type field is read from the JSON key "context", not
 * "type".
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

public class Game {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "vendor")
    public String vendor;
    @JSONField(name = "context")
    public String type;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "sud_mg_id")
    public String sudMgId;
}
