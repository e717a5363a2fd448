/*
 * Maps the JSON key user_uuid into guardUuid, alongside streamer_uuid.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

public class StreamerGuard {

    @JSONField(name = "user_uuid")
    public String guardUuid;

    @JSONField(name = "streamer_uuid")
    public String streamerUuid;
}
