package level;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The honor-guest level a streamer holds in a room, shown on the streamer's seat.
 */
public class GuestLevelInfo {
    @JSONField(name = "streamer_uuid")
    public String streamerUuid;
    @JSONField(name = "level")
    public String level;
}
