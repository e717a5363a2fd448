package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Score earned by one user, together with the live room the score belongs to.
 */
public class UserScore {

    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "score")
    public long score;

}
