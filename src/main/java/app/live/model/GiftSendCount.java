/*
 * Maps user_uuid and count from JSON; a missing count stays 0.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 送出的礼物数量
 */
public class GiftSendCount {

    @JSONField(name = "user_uuid")
    public String userUuid;

    @JSONField(name = "count")
    public int count;
}
