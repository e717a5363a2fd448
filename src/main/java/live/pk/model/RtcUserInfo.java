package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Maps an app user_uuid to that user's id inside the RTC session.
 */
public class RtcUserInfo {

    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "rtc_user_uuid")
    public String rtcUserUuid;

}
