/*
 * Holds one chat's summary as parsed by fastjson, with the latest message named only by uuid, to
 * be found in a reply's messages list.
 */
package message;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A 1:1 chat between userUuid (the current user) and toUserUuid.
 */
public class MessageThread {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "to_user_uuid")
    public String toUserUuid;
    @JSONField(name = "last_message_uuid")
    public String lastMessageUuid;
    /**
     * A primitive int, so a reply without this key gives 0.
     */
    @JSONField(name = "unread_count")
    public int unreadCount;
}
