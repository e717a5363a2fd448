package app.banner;

import com.alibaba.fastjson.annotation.JSONField;

import app.config2.BannerAction;

/**
 * A banner of the live list: its image, and the page a tap opens.
 */
public class Banner {
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "action")
    public BannerAction action;
}
