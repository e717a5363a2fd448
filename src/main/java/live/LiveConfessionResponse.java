package live;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;

/**
 * The confession shown on the live room's banner: who confessed to whom, with how much, until
 * when (server time in milliseconds), and the users it names.
 */
public class LiveConfessionResponse {
    @JSONField(name = "item")
    public Item item;
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "detail_action_url")
    public String detailActionUrl;

    public static class Item {
        @JSONField(name = "user_uuid")
        public String userUuid;
        @JSONField(name = "to_user_uuid")
        public String toUserUuid;
        @JSONField(name = "value")
        public long value;
        @JSONField(name = "expire_time")
        public long expireTime;
    }
}
