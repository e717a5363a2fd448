package notification;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A request to unlock a user's chat or secrets; target is "chat" or "secret".
 */
public class UnlockRequest {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "target")
    public String target;
}
