package app.chat.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.config2.BannerAction;
import media.Image;

/**
 * One message of a 1:1 chat. type tells which content it carries: "text", "image", "audio",
 * "gift" (giftUuid, giftQuantity), "live" (liveUuid) or "action" (text with an action).
 */
public class Message2 {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "create_time")
    public long createTime;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "action")
    public BannerAction action;
    @JSONField(name = "audio")
    public AudioContent audio;
    @JSONField(name = "image")
    public Image image;
    @JSONField(name = "gift_uuid")
    public String giftUuid;
    @JSONField(name = "gift_quantity")
    public int giftQuantity;
    @JSONField(name = "live_uuid")
    public String liveUuid;
}
