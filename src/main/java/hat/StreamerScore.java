package hat;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A streamer's score in the current hat fight.
 */
public class StreamerScore {
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "score")
    public long score;
}
