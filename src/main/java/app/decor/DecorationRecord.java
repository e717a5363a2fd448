/*
 * Holds one owned decoration entry: its own uuid, the decoration it points to, and an expiry time.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

public class DecorationRecord {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "decoration_uuid")
    public String decorationUuid;
    @JSONField(name = "expire_time")
    public Long expireTime;
}
