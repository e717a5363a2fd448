package model;

import com.alibaba.fastjson.annotation.JSONField;

import app.config2.BannerAction;

/**
 * The splash ad of /v1/splash: the image shown at start and where a tap on it leads.
 */
public class SplashAd {
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "action")
    public BannerAction action;
}
