/*
 * Holds is_top_thread as a Boolean, so an absent key stays null rather than false.
 */
package message;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageThreadInfo {
    @JSONField(name = "is_top_thread")
    public Boolean isTopThread;
}
