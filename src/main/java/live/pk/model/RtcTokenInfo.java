package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Credentials for joining an RTC room: the room id, the user's RTC id and the token.
 */
public class RtcTokenInfo {

    @JSONField(name = "rtc_room_uuid")
    public String rtcRoomUuid;
    @JSONField(name = "rtc_user_uuid")
    public String rtcUserUuid;
    @JSONField(name = "rtc_token")
    public String rtcToken;

}
