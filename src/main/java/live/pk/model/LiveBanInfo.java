package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Ban flag for one live room, keyed by its live_uuid.
 */
public class LiveBanInfo {

    @JSONField(name = "live_uuid")
    public String liveUuid;

    @JSONField(name = "banned")
    public boolean banned;

}
