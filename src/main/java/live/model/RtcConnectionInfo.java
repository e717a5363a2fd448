/*
 * Real-time connection details read by fastjson; the Java names differ from the keys, for example
 * roomId reads rtc_room_uuid.
 */
package live.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RtcConnectionInfo {
    @JSONField(name = "rtc_room_uuid")
    public String roomId;
    @JSONField(name = "rtc_user_uuid")
    public String roomUserId;
    @JSONField(name = "rtc_token")
    public String token;
    @JSONField(name = "websocket_url")
    public String websocketUrl;
}
