package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Stream ban flag for a single user, keyed by user_uuid.
 */
public class UserBan {

    @JSONField(name = "user_uuid")
    public String userUuid;

    @JSONField(name = "banned")
    public boolean banned;

}
