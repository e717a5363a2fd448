package message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * The chat with one user: the thread's uuid and the threads it names.
 */
public class MessageToUserResponse {
    @JSONField(name = "message_thread_uuid")
    public String threadUuid;
    @JSONField(name = "message_threads")
    public List<MessageThread> threads = Collections.emptyList();
}
