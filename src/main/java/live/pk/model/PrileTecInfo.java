package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * PK eligibility for one live room: whether it can PK and how many streamers it has.
 */
public class PrileTecInfo {

    @JSONField(name = "live_uuid")
    public String liveUuid;

    @JSONField(name = "can_pk")
    public boolean canPk;

    @JSONField(name = "streamers_count")
    public int streamersCount;

}
