/*
 * Maps a gift_uuid and user_uuid pair from JSON, linking one gift to one user.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 礼物 - 用户引用
 */
public class GiftUserRef {

    @JSONField(name = "gift_uuid")
    public String giftUuid;

    @JSONField(name = "user_uuid")
    public String userUuid;
}
