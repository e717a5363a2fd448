package message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.chat.model.Message2;
import app.decor.UserProfile;
import paging.PageInfo;

/**
 * A page of the current user's chats, with each chat's last message and both users.
 */
public class MessageThreadResponse {
    @JSONField(name = "message_thread_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "message_threads")
    public List<MessageThread> messageThreads = Collections.emptyList();
    @JSONField(name = "messages")
    public List<Message2> messages = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
