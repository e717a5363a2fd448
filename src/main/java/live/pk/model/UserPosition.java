package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Places one user at a numbered seat position inside a given live room.
 */
public class UserPosition {

    @JSONField(name = "position")
    public int position;

    @JSONField(name = "live_uuid")
    public String liveUuid;

    @JSONField(name = "user_uuid")
    public String userUuid;

}
