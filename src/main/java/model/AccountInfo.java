package model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The sign-in methods bound to the current account: the phone number and the WeChat nickname,
 * each null when not bound.
 */
public class AccountInfo {
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "weixin")
    public String weixin;
}
