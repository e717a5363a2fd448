package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Score total for one live room, identified by live_uuid.
 */
public class LiveScore {

    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "score")
    public long score;

}
