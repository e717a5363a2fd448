package notification;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One notification: which user it comes from and the unlock request it is about.
 */
public class Notification {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "from_user_uuid")
    public String fromUserUuid;
    @JSONField(name = "unlock_request_uuid")
    public String unlockRequestUuid;
}
